/*
 * Lists every call a channel implementation must provide: the lifecycle hooks, login, pay and
 * exit, the float button, the game data setters and the game event hooks. LoginSdkManager creates
 * the configured subclass and calls init, and it forwards the other lifecycle calls, login,
 * logout, pay, exit, the float button calls and activity results to the same instance.
 */
package com.melvetro.unisdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvetro.unisdk.data.UniGameData;

import java.util.List;

/**
 * A channel's login and payment SDK as LoginSdkManager drives it; the channel named in the config's
 * login_sdk section extends it.
 */
public abstract class UniSdkPlatformTemplate {
	/**
	 * LoginSdkManager calls this on every init, including later ones made when the template is
	 * already loaded.
	 */
	public abstract void init(Activity mainActivity);

	/**
	 * Receives the pay arguments exactly as LoginSdkManager.pay got them, including gameData.
	 */
	public abstract void pay(int Amount, String ProductName, String ProductId, String ProductDesc, String Extension, String NotifyUrl, String SubRank, String SubChannelId,
			int BuyingQuantity, UniGameData gameData);

	public abstract void login(UniGameData gameData);

	public abstract void logout(UniGameData gameData);

	public abstract void exit(UniGameData gameData);

	public abstract String getChannelId();

	public abstract void hideFloatBtn();

	public abstract void showFloatBtn();

	public abstract void fastLogin(UniGameData gameData);

	public abstract void setGameDataRoleName(String roleName);

	public abstract void setGameDataServerId(String serverId);

	public abstract void setGameDataServerName(String serverName);

	public abstract void checkVersion();

	public abstract void setLoginPlatform(int platform);

	public abstract void setMeanList(List<Integer> meanList);

	public abstract boolean hasFastLogin();

	/**
	 * Returns a boxed Boolean, so an implementation may return null, unlike hasFastLogin.
	 */
	public abstract Boolean isGuest();

	public abstract String getGameDataAccountId();

	public abstract void setGameDataAccountId(String accountId);

	public abstract void setGameDataRoleId(String roleId);

	public abstract void setGameDataRoleCreateTime(String roleCreateTime);

	public abstract void setGameDataRoleLevel(String level);

	public abstract void onStartGame(Activity activity);

	/**
	 * LoginSdkManager posts its destroy handling to the UI thread rather than calling this
	 * directly from the game's call.
	 */
	public abstract void onDestroy(Activity activity);

	public abstract void onResumeGame(Activity activity);

	public abstract void onPauseGame(Activity activity);

	public abstract void logEvent();

	public abstract void onCreateGame(Activity activity);

	public abstract void onStopGame(Activity activity);

	public abstract void onRestartGame(Activity activity);

	public abstract void setHeightRate(double rate);

	public abstract void setScreenDirction(int direction);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onOpenMainPage(UniGameData gameData);

	public abstract void onEnterLoginViewEvent();

	public abstract void onCreatRoleEvent(UniGameData gameData);

	public abstract void onEnterGameEvent(UniGameData gameData);

	public abstract void onLevelUpEvent(UniGameData gameData);

	public abstract void onGameCheckVersionBegin();

	public abstract void onGameCheckVersionEnd(boolean version);

	public abstract void onExitGame(UniGameData gameData);

	/**
	 * Gets the activity result together with the game data that UniSdkOpenApi.onActivityResult
	 * passed through.
	 */
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, UniGameData gameData);

	public abstract void bingAccount();
}
