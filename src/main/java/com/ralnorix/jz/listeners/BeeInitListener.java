package com.ralnorix.jz.listeners;

/**
 * Receives the SDK init result.
 */
public interface BeeInitListener {
	void onInitFinished(int resultCode, String resultMsg);
}
