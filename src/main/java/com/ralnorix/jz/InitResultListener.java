/*
 * Shows the SDK initialization result as a long toast on the owning activity, with its result code
 * and message.
 */
package com.ralnorix.jz;

import android.widget.Toast;

import com.ralnorix.jz.listeners.BeeInitListener;

final class InitResultListener implements BeeInitListener {
	final MainActivity activity;
	
	InitResultListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInitFinished(int resultCode, String resultMsg) {
		Toast.makeText(activity, "初始化结束: code = " + resultCode + "  msg = " + resultMsg,
				Toast.LENGTH_LONG).show();
	}
}
