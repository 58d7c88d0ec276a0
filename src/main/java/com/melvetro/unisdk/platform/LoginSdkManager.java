/*
 * Holds the single channel template in loginSdk, created by init from the class path stored under
 * sdk_class. Once loginSdk is set, a later init only calls the template's init again. Every other
 * call is a plain forward guarded by hasSdk, so calling one before init does nothing beyond
 * logging a warning. onDestroy is the exception: it is posted to the activity's UI thread instead
 * of being forwarded directly.
 */
package com.melvetro.unisdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.extendsUtils.UniExtendsManager;
import com.melvetro.unisdk.utils.UniSdkLog;

/**
 * Loads the channel template named in the config's login_sdk section and forwards every call to
 * it; with none loaded each call only logs a warning.
 */
public final class LoginSdkManager {
	private static final String SDK_CLASS_KEY = "sdk_class";

	private static LoginSdkManager _instance;

	public static LoginSdkManager getInstance() {
		if (_instance == null) {
			_instance = new LoginSdkManager();
		}
		return _instance;
	}

	String logTag = "LoginSdkManager";
	/**
	 * This field is public, so other code can read or replace the template; hasSdk reads it afresh
	 * on every call rather than caching it.
	 */
	public UniSdkPlatformTemplate loginSdk = null;

	/**
	 * The shared guard for every forward. It returns whether a template is loaded and logs the
	 * attempted method, as a warning when none is loaded and at debug level when one is; the
	 * method name is used only in the log text.
	 */
	private boolean hasSdk(String method) {
		if (loginSdk == null) {
			UniSdkLog.w(logTag, method + " : loginSdk = null. 无法调用底层sdk,接口为空,请检查配置文件");
			return false;
		}
		UniSdkLog.d(logTag, method + " : 调用底层sdk");
		return true;
	}

	public void init(Activity act) {
		// Creation is tried again on every init while loginSdk is still null; once it is set, the
		// same template is kept.
		if (loginSdk == null) {
			// An empty default is used when sdk_class is missing, and what createInstance returns
			// for that value decides whether a template loads.
			String clsPath = LoginSdkConfig.getInstance().getData(SDK_CLASS_KEY, "");
			loginSdk = UniExtendsManager.createInstance(clsPath);
		}
		if (hasSdk("init")) {
			loginSdk.init(act);
		}
	}

	public void onCreateGame(Activity act) {
		if (hasSdk("onCreateGame")) {
			loginSdk.onCreateGame(act);
		}
	}

	public void onStartGame(Activity act) {
		if (hasSdk("onStartGame")) {
			loginSdk.onStartGame(act);
		}
	}

	public void onRestartGame(Activity act) {
		if (hasSdk("onRestartGame")) {
			loginSdk.onRestartGame(act);
		}
	}

	public void onResumeGame(Activity act) {
		if (hasSdk("onResumeGame")) {
			loginSdk.onResumeGame(act);
		}
	}

	public void onPauseGame(Activity act) {
		if (hasSdk("onPauseGame")) {
			loginSdk.onPauseGame(act);
		}
	}

	public void onStopGame(Activity act) {
		if (hasSdk("onStopGame")) {
			loginSdk.onStopGame(act);
		}
	}

	/**
	 * Runs on the UI thread; DestroyRunnable reads loginSdk when it runs.
	 */
	public void onDestroy(Activity act) {
		act.runOnUiThread(new DestroyRunnable(this, act));
	}

	public void onSaveInstanceState(Bundle outState) {
		if (hasSdk("onSaveInstanceState")) {
			loginSdk.onSaveInstanceState(outState);
		}
	}

	public void onNewIntent(Activity act, Intent intent) {
		if (hasSdk("onNewIntent")) {
			loginSdk.onNewIntent(act, intent);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (hasSdk("onConfigurationChanged")) {
			loginSdk.onConfigurationChanged(newConfig);
		}
	}

	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data, UniGameData gameData) {
		if (hasSdk("onActivityResult")) {
			loginSdk.onActivityResult(act, requestCode, resultCode, data, gameData);
		}
	}

	public void login(UniGameData gameData) {
		if (hasSdk("login")) {
			loginSdk.login(gameData);
		}
	}

	public void logout(UniGameData gameData) {
		if (hasSdk("logout")) {
			loginSdk.logout(gameData);
		}
	}

	/**
	 * The arguments pass through unchanged and in the same order; nothing here checks the amount
	 * or the quantity.
	 */
	public void pay(int Amount, String ProductName, String ProductId, String ProductDesc, String Extension, String NotifyUrl, String SubRank, String SubChannelId,
			int BuyingQuantity, UniGameData gameData) {
		if (hasSdk("pay")) {
			loginSdk.pay(Amount, ProductName, ProductId, ProductDesc, Extension, NotifyUrl, SubRank, SubChannelId, BuyingQuantity, gameData);
		}
	}

	public void exit(UniGameData gameData) {
		if (hasSdk("exit")) {
			loginSdk.exit(gameData);
		}
	}

	public void showFloatBtn() {
		if (hasSdk("showFloatBtn")) {
			loginSdk.showFloatBtn();
		}
	}

	public void hideFloatBtn() {
		if (hasSdk("hideFloatBtn")) {
			loginSdk.hideFloatBtn();
		}
	}
}
