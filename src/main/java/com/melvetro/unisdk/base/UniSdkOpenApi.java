/*
 * Gives the game one entry point into the SDK layer. Each lifecycle and exit call is forwarded to
 * the channel login manager, and resume and exit also reach the extension modules. onCreateGame
 * must run first: it initialises the SDK manager, which loads the config and creates the channel
 * template that the later calls forward to. Until then, the login manager's forwards only log a
 * warning. The config lookup loads the config itself, so it works even before onCreateGame.
 */
package com.melvetro.unisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.extendsUtils.UniExtendsManager;
import com.melvetro.unisdk.platform.LoginSdkManager;
import com.melvetro.unisdk.platform.PlatformConfigLoader;
import com.melvetro.unisdk.platform.UniSdkManager;

/**
 * The calls the game makes into the SDK layer.
 */
public final class UniSdkOpenApi {
	private static UniSdkOpenApi _instance;

	public static UniSdkOpenApi GetInstance() {
		if (_instance == null) {
			_instance = new UniSdkOpenApi();
		}
		return _instance;
	}

	/**
	 * Initialisation comes before the onCreateGame forward. UniSdkManager.init ends by having
	 * LoginSdkManager create and init the channel template, so the second line reaches that
	 * template instead of logging a warning.
	 */
	public void onCreateGame(Activity act) {
		UniSdkManager.getInstance().init(act);
		LoginSdkManager.getInstance().onCreateGame(act);
	}

	/**
	 * The key's value from the login_sdk section, else from the top level of the config; null when
	 * neither has it.
	 */
	public String getUniConfig(Context context, String key) {
		// The config is loaded here rather than by relying on onCreateGame, so a lookup made
		// earlier still finds its values.
		PlatformConfigLoader.ensureConfigLoaded();
		String value = LoginSdkConfig.getInstance().getData(key, null);
		// Only an absent login_sdk value falls through. A key present in both sections returns the
		// login_sdk value, and an empty string stored there is still returned.
		if (value == null) {
			value = PlatformConfig.getInstance().getData(key, null);
		}
		return value;
	}

	public void onStartGame(Activity act) {
		LoginSdkManager.getInstance().onStartGame(act);
	}

	public void onRestartGame(Activity act) {
		LoginSdkManager.getInstance().onRestartGame(act);
	}

	/**
	 * Of the lifecycle forwards here, only resume also reaches the extension modules, after the
	 * channel template.
	 */
	public void onResumeGame(Activity act) {
		LoginSdkManager.getInstance().onResumeGame(act);
		UniExtendsManager.getInstance().onResume(act);
	}

	public void onPauseGame(Activity act) {
		LoginSdkManager.getInstance().onPauseGame(act);
	}

	public void onStopGame(Activity act) {
		LoginSdkManager.getInstance().onStopGame(act);
	}

	/**
	 * The channel's destroy handling runs later on the UI thread, because LoginSdkManager posts it
	 * rather than calling it directly.
	 */
	public void onDestroy(Activity act) {
		LoginSdkManager.getInstance().onDestroy(act);
	}

	public void onSaveInstanceState(Bundle outState) {
		LoginSdkManager.getInstance().onSaveInstanceState(outState);
	}

	public void onNewIntent(Activity act, Intent intent) {
		LoginSdkManager.getInstance().onNewIntent(act, intent);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		LoginSdkManager.getInstance().onConfigurationChanged(newConfig);
	}

	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data, UniGameData gameData) {
		LoginSdkManager.getInstance().onActivityResult(act, requestCode, resultCode, data, gameData);
	}

	/**
	 * The channel template exits first, and then the extension modules are told, with the same
	 * game data.
	 */
	public void UniExit(UniGameData gameData) {
		LoginSdkManager.getInstance().exit(gameData);
		UniExtendsManager.getInstance().onExitSdk(gameData);
	}
}
