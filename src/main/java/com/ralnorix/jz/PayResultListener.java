/*
 * Writes both pay callbacks, order obtained and payment finished, to the log under the BeeSdk tag
 * with their code and message. Unlike the other listeners, it shows no toast.
 */
package com.ralnorix.jz;

import com.ralnorix.jz.listeners.BeePayListener;
import com.ralnorix.jz.utils.LogUtil;

final class PayResultListener implements BeePayListener {
	final MainActivity activity;

	PayResultListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetOrderSuccess(int resultCode, String resultMsg) {
		LogUtil.log("BeeSdk", " onGetOrderSuccess code = " + resultCode + "msg = "
				+ resultMsg);
	}

	@Override
	public final void onPayFinished(int resultCode, String resultMsg) {
		LogUtil.log("BeeSdk", " onPayFinished code = " + resultCode + "msg = "
				+ resultMsg);
	}
}
