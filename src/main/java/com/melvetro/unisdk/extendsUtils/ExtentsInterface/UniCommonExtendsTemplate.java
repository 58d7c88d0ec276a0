/*
 * Gives every common extension callback an empty body, so a subclass overrides only the events it
 * cares about; being abstract, it must be subclassed before use.
 */
package com.melvetro.unisdk.extendsUtils.ExtentsInterface;

import android.app.Activity;

import com.melvetro.unisdk.data.PayStartData;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;

public abstract class UniCommonExtendsTemplate implements IUniCommonExtendsTemplate{

    /**
     * Empty by default, so no setup runs unless a subclass overrides it.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void payStart(PayStartData  payStartData, UniGameData gameData) {

    }

    @Override
    public void onLoginSuccess(UniPlatformData data) {
    }

    @Override
    public void onLevelUpEvent(UniGameData data) {

    }

    @Override
    public void onCreatRoleEvent(UniGameData data) {

    }

    @Override
    public void onExitSdk(UniGameData data) {

    }

    @Override
    public void onRegisterFinish(UniGameData gameData) {

    }

    /**
     * Unlike the other hooks, this one carries no data, only the signal.
     */
    @Override
    public void onPayClientSuccess() {

    }
}
