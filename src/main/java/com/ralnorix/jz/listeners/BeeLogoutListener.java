package com.ralnorix.jz.listeners;

/**
 * Receives the SDK logout result.
 */
public interface BeeLogoutListener {
	void onLogoutFinished(int resultCode, String resultMsg);
}
