package com.ralnorix.jz.listeners;

/**
 * Receives the SDK login result.
 */
public interface BeeLoginListener {
	void onLoginFinished(int resultCode, String resultMsg);
}
