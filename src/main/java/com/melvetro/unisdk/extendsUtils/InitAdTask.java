/*
 * Initialises the one ad module picked by the parameter's platform, on the UI thread where the
 * manager posts this task. Only adTemplates is consulted, so a module gets initAd only if
 * getInstance registered it under that platform key.
 */
package com.melvetro.unisdk.extendsUtils;

import android.app.Activity;

import com.melvetro.unisdk.extendsUtils.Data.UniAdParam;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdInitListener;
import com.melvetro.unisdk.utils.UniSdkLog;

final class InitAdTask implements Runnable {
    final UniExtendsManager manager;
    final Activity act;
    final UniAdParam param;
    final UniAdInitListener listener;

    InitAdTask(UniExtendsManager manager, UniAdParam param, Activity activity, UniAdInitListener listener) {
        this.manager = manager;
        this.param = param;
        this.act = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // No module for this platform: only a warning is logged, and this task never calls the
        // listener.
        if (this.manager.adTemplates.containsKey(this.param.getPlatform())) {
            UniSdkLog.d(UniExtendsManager.TAG, "initAd : 调用底层sdk");
            this.manager.adTemplates.get(this.param.getPlatform()).initAd(this.act, this.param, this.listener);
            return;
        }
        UniSdkLog.w(UniExtendsManager.TAG, "initAd : 无可用调用");
    }
}
