/*
 * Shows the SDK logout result as a long toast on the owning activity. MainActivity registers it
 * during the init call.
 */
package com.ralnorix.jz;

import android.widget.Toast;

import com.ralnorix.jz.listeners.BeeLogoutListener;

final class LogoutResultListener implements BeeLogoutListener {
	final MainActivity activity;
	
	LogoutResultListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLogoutFinished(int resultCode, String resultMsg) {
		Toast.makeText(activity, "注销结束: code = " + resultCode + "  msg = " + resultMsg,
				Toast.LENGTH_LONG).show();
	}
}
