/*
 * Lazily built singleton through which the game reaches the SDK. Each entry point that takes a
 * listener stores it before starting the call it belongs to. init also starts UniSdkManager with
 * the activity, and the tests call init before login. Login, logout and pay all pass the one
 * UniGameData kept by UniSDKUitls, so role and server ids written by pay remain for later calls.
 */
package com.ralnorix.jz.platform;

import android.app.Activity;
import android.content.res.Configuration;

import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.LoginSdkManager;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.ralnorix.jz.listeners.BeeInitListener;
import com.ralnorix.jz.listeners.BeeLoginListener;
import com.ralnorix.jz.listeners.BeeLogoutListener;
import com.ralnorix.jz.listeners.BeePayListener;
import com.ralnorix.jz.utils.LogUtil;
import com.utils.UniSDKUitls;

/**
 * Hands the game's calls to the UniSdk layer: the listeners go to UniListenerManager, the calls go
 * to the loaded channel template through LoginSdkManager.
 */
public class BeeSdkBaseTransit {

	private static final String TAG = "BeeSdk";

	private static BeeSdkBaseTransit _instance = null;

	public static BeeSdkBaseTransit getInstance() {
		if (_instance == null)
			_instance = new BeeSdkBaseTransit();
		return _instance;
	}

	private BeeSdkBaseTransit() {
	}

	public void init(Activity act, BeeInitListener initListener, BeeLogoutListener logoutListener) {
		LogUtil.log(TAG, "init");
		// MiLoginTest records both listeners; the logout listener gets 0 and "logout Success" when
		// a minor's allowed time runs out.
		UniListenerManager.getInstance().setInitListener(initListener);
		UniListenerManager.getInstance().setLogoutListener(logoutListener);
		UniSdkManager.getInstance().init(act);
	}

	public void login(Activity act, BeeLoginListener loginListener) {
		LogUtil.log(TAG, "login");
		UniListenerManager.getInstance().setLoginListener(loginListener);
		// The shared game data goes as it stands, holding whatever role and server ids an earlier
		// pay wrote.
		LoginSdkManager.getInstance().login(UniSDKUitls.GetInstance().getGameData());
	}

	public void logout(Activity act) {
		LogUtil.log(TAG, "logout");
		LoginSdkManager.getInstance().logout(UniSDKUitls.GetInstance().getGameData());
	}

	/**
	 * The order's role and server ids are copied into the kept game data, and the amount goes in
	 * fen: 0.1f becomes 10.
	 */
	public void pay(Activity act, BeeOrderInfo orderInfo, BeePayListener payListener) {
		LogUtil.log(TAG, "pay");
		UniListenerManager.getInstance().setPayListener(payListener);

		UniGameData gameData = UniSDKUitls.GetInstance().getGameData();
		gameData.setRoleId(orderInfo.getGameRoldId());
		gameData.setServerId(orderInfo.getServerId());

		// Math.round(float) returns the nearest int: 12.5f gives 1250, while 0.004f, about 0.4
		// fen, gives 0.
		int amount = Math.round(orderInfo.getAmount() * 100);
		LoginSdkManager.getInstance().pay(amount, orderInfo.getProductName(), orderInfo.getProductId(),
				orderInfo.getProductDesc(), orderInfo.getCustomData(), "", "", "", 0, gameData);
	}

	public void showFloatBtn(Activity act) {
		LoginSdkManager.getInstance().showFloatBtn();
	}

	public void hideFloatBtn(Activity act) {
		LoginSdkManager.getInstance().hideFloatBtn();
	}

	/**
	 * Pass-through: the hosting activity has to call this and onDestroy from its own callbacks for
	 * LoginSdkManager to learn of them.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		LoginSdkManager.getInstance().onConfigurationChanged(newConfig);
	}

	public void onDestroy(Activity act) {
		LoginSdkManager.getInstance().onDestroy(act);
	}
}
