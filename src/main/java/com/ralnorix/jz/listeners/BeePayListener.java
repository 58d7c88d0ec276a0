package com.ralnorix.jz.listeners;

/**
 * Receives the order id once the order is made, then the payment result.
 */
public interface BeePayListener {
	void onGetOrderSuccess(int resultCode, String resultMsg);

	void onPayFinished(int resultCode, String resultMsg);
}
