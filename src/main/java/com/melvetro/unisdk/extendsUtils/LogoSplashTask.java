package com.melvetro.unisdk.extendsUtils;

import android.app.Activity;

import com.melvetro.unisdk.utils.UniSdkLog;

/**
 * Only the core module can show the logo splash; when it did not load, a warning is logged.
 */
final class LogoSplashTask implements Runnable {
    final UniExtendsManager manager;
    final Activity act;
    final String fileName;

    LogoSplashTask(UniExtendsManager manager, Activity activity, String fileName) {
        this.manager = manager;
        this.act = activity;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        if (this.manager.coreTemplate != null) {
            UniSdkLog.d(UniExtendsManager.TAG, "showLogoSplash : 调用底层sdk");
            this.manager.coreTemplate.showLogoSplash(this.act, this.fileName);
            return;
        }
        UniSdkLog.w(UniExtendsManager.TAG, "showLogoSplash : uniExtendsTemplate = null. 无法调用底层sdk");
    }
}
