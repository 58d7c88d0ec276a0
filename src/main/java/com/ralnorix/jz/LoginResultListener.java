/*
 * Shows the SDK login result as a long toast on the owning activity, with the result code and
 * message text.
 */
package com.ralnorix.jz;

import android.widget.Toast;

import com.ralnorix.jz.listeners.BeeLoginListener;

final class LoginResultListener implements BeeLoginListener {
	final MainActivity activity;
	
	LoginResultListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoginFinished(int resultCode, String resultMsg) {
		Toast.makeText(activity, "登录结束: code = " + resultCode + "  msg = " + resultMsg,
				Toast.LENGTH_LONG).show();
	}
}
