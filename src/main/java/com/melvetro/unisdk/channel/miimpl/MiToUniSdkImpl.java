/*
 * Implements the platform template for the Xiaomi channel by forwarding init, login, logout, exit
 * and pay to the shared MiChannelController. init must come first because the controller keeps the
 * Activity it receives. Every other hook does nothing, and the getters return fixed values: null
 * for the channel id, account id and guest flag, and false for fast login. Data passed to the
 * game-data setters is not kept, so payment reads role and server data only from the gameData
 * given to pay.
 */
package com.melvetro.unisdk.channel.miimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniSdkPlatformTemplate;

import java.util.List;

public class MiToUniSdkImpl extends UniSdkPlatformTemplate {

    private Context _ctx = null;
    private static MiToUniSdkImpl _instance;

    /**
     * Created lazily on the first call, and the same instance is returned afterwards.
     */
    public static MiToUniSdkImpl getInstance() {
        if (_instance == null) {
            _instance = new MiToUniSdkImpl();
        }
        return _instance;
    }

    @Override
    public void init(Activity mainActivity) {
        _ctx = mainActivity;
        // This call sets the orientation, starts push if enabled, and reports the init result.
        MiChannelController.getInstance().initSdk(mainActivity);

    }

    @Override
    public void pay(int Amount, String ProductName, String ProductId, String ProductDesc, String Extension, String NotifyUrl, String SubRank, String SubChannelId,
                    int BuyingQuantity, UniGameData gameData) {
        // Only these arguments are forwarded. Extension goes into the order's custom_data
        // field, and SubChannelId, NotifyUrl, SubRank and BuyingQuantity are ignored.
        MiChannelController.getInstance().requestPayOrder(Amount, ProductName, ProductId, Extension, gameData);
    }

    @Override
    public void login(UniGameData gameData) {
        // gameData is not used; the login result arrives later through UniListenerManager.
        MiChannelController.getInstance().startLogin();
    }

    @Override
    public void logout(UniGameData gameData) {
        // Reports the logout as a success at once, without a Xiaomi call.
        MiChannelController.getInstance().logout();
    }


    @Override
    public void exit(UniGameData gameData) {
        // Shows the Xiaomi exit flow; the process ends only if the user confirms.
        MiChannelController.getInstance().startExit();
    }


    @Override
    public String getChannelId() {
        // Callers get null, not a channel id, from this implementation.
        return null;
    }

    @Override
    public void hideFloatBtn() {

    }

    @Override
    public void showFloatBtn() {

    }

    @Override
    public void fastLogin(UniGameData gameData) {

    }

    @Override
    public void setGameDataRoleName(String roleName) {

    }

    @Override
    public void setGameDataServerId(String serverId) {

    }

    @Override
    public void setGameDataServerName(String serverName) {

    }

    @Override
    public void checkVersion() {

    }

    @Override
    public void setLoginPlatform(int platform) {

    }

    @Override
    public void setMeanList(List<Integer> meanList) {

    }

    @Override
    public boolean hasFastLogin() {
        // Fast login is never offered, which matches fastLogin doing nothing.
        return false;
    }

    @Override
    public Boolean isGuest() {
        // The result is a null Boolean, so unboxing it into a boolean throws NullPointerException.
        return null;
    }

    @Override
    public String getGameDataAccountId() {
        return null;
    }

    @Override
    public void setGameDataAccountId(String accountId) {

    }

    @Override
    public void setGameDataRoleId(String roleId) {

    }

    @Override
    public void setGameDataRoleCreateTime(String roleCreateTime) {

    }

    @Override
    public void setGameDataRoleLevel(String level) {

    }

    /**
     * None of the lifecycle hooks forwards anything to the Xiaomi SDK or to the controller.
     */
    @Override
    public void onStartGame(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onResumeGame(Activity activity) {
    }

    @Override
    public void onPauseGame(Activity activity) {
    }

    @Override
    public void logEvent() {

    }

    @Override
    public void onCreateGame(Activity activity) {
    }

    @Override
    public void onStopGame(Activity activity) {
    }

    @Override
    public void onRestartGame(Activity activity) {
    }

    @Override
    public  void setHeightRate(double rate) {

    }

    @Override
    public void setScreenDirction(int direction) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * The game event hooks do nothing, so no role, level or enter-game data reaches the channel.
     */
    @Override
    public void onOpenMainPage(UniGameData gameData) {

    }

    @Override
    public void onEnterLoginViewEvent() {

    }

    @Override
    public void onCreatRoleEvent(UniGameData gameData) {

    }

    @Override
    public void onEnterGameEvent(UniGameData gameData) {

    }

    @Override
    public void onLevelUpEvent(UniGameData gameData) {

    }

    @Override
    public void onGameCheckVersionBegin() {

    }

    @Override
    public void onGameCheckVersionEnd(boolean version) {

    }

    @Override
    public void onExitGame(UniGameData gameData) {

    }

    /**
     * Activity results are not passed on to the Xiaomi SDK.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, UniGameData gameData) {

    }

    /**
     * Does nothing on this channel.
     */
    @Override
    public void bingAccount() {

    }

}
