/*
 * Declares the callbacks an SDK extension receives from the game: setup with an Activity, payment
 * start, role creation and level-up, registration, login, client-side payment success, resume and
 * exit.
 */
package com.melvetro.unisdk.extendsUtils.ExtentsInterface;

import android.app.Activity;

import com.melvetro.unisdk.data.PayStartData;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;

public interface IUniCommonExtendsTemplate {
    //初始化
    void init(Activity activity);

    /**
     * Receives the payment request together with the current game data.
     */
    void payStart(PayStartData  payStartData, UniGameData gameData);

    void onLevelUpEvent(UniGameData data);

    void onCreatRoleEvent(UniGameData data);

    void onExitSdk(UniGameData data);

    void onRegisterFinish(UniGameData gameData);

    //登录成功后
    void onLoginSuccess(UniPlatformData data);

    void onPayClientSuccess();

    void onResume(Activity activity);
}
