/*
 * Keeps one game listener for each of init, login, logout and pay; each is replaced by its setter
 * and may be null. Each Call method hands the listener the code first and the message second, the
 * reverse of its own parameter order. A pay success also drives the extension modules' report
 * check. handleLoginFail only shows a toast, while handlePayFail also reports a failed payment.
 */
package com.melvetro.unisdk.platform;

import android.widget.Toast;

import com.melvetro.unisdk.extendsUtils.UniExtendsManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.ralnorix.jz.listeners.BeeInitListener;
import com.ralnorix.jz.listeners.BeeLoginListener;
import com.ralnorix.jz.listeners.BeeLogoutListener;
import com.ralnorix.jz.listeners.BeePayListener;

/**
 * Hands the channel's results to the game's listeners; a listener not set is skipped.
 */
public final class UniListenerManager {
	private static UniListenerManager _instance;

	public static UniListenerManager getInstance() {
		if (_instance == null) {
			_instance = new UniListenerManager();
		}
		return _instance;
	}

	private BeeInitListener initListener;
	private BeeLoginListener loginListener;
	private BeeLogoutListener logoutListener;
	private BeePayListener payListener;

	public void setInitListener(BeeInitListener listener) {
		initListener = listener;
	}

	public void setLoginListener(BeeLoginListener listener) {
		loginListener = listener;
	}

	public void setLogoutListener(BeeLogoutListener listener) {
		logoutListener = listener;
	}

	public void setPayListener(BeePayListener listener) {
		payListener = listener;
	}

	public void CallInitResult(String msg, int code) {
		if (initListener != null) {
			initListener.onInitFinished(code, msg);
		}
	}

	public void CallLoginResult(String msg, int code) {
		if (loginListener != null) {
			loginListener.onLoginFinished(code, msg);
		}
	}

	public void CallLogoutResult(String msg, int code) {
		if (logoutListener != null) {
			logoutListener.onLogoutFinished(code, msg);
		}
	}

	public void CallPayGetOrderId(String msg, int code, String orderId, String amount) {
		if (payListener != null) {
			payListener.onGetOrderSuccess(code, orderId);
		}
	}

	/**
	 * A successful payment also asks the server whether it is to be reported to the modules.
	 */
	public void CallPayResult(String msg, int code) {
		if (payListener != null) {
			payListener.onPayFinished(code, msg);
		}
		// This runs even when no pay listener is set, so the modules' check does not depend on the
		// game registering one.
		if (code == UniErrCode.COMMON_SUCCESS) {
			UniExtendsManager.getInstance().onPayClientSuccess();
		}
	}

	public void handleLoginFail(String data, String msg) {
		// The message is shown with the context saved by UniSdkManager.init, so that init must
		// have run first; no login listener is called here.
		Toast.makeText(UniSdkManager.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void handlePayFail(String data, String msg) {
		Toast.makeText(UniSdkManager.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
		// Reports PAY_FAILED (-201) to the pay listener; since that is not COMMON_SUCCESS, the
		// modules are not asked.
		CallPayResult(msg, UniErrCode.PAY_FAILED);
	}
}
