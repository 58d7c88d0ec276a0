/*
 * Requests a rewarded-video load from the ad module registered for the parameter's platform, on
 * the UI thread where the manager posts it. The listener goes straight to that module.
 */
package com.melvetro.unisdk.extendsUtils;

import com.melvetro.unisdk.extendsUtils.Data.UniAdParam;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdLoadListener;
import com.melvetro.unisdk.utils.UniSdkLog;

final class LoadAdRewardVideoTask implements Runnable {
    final UniExtendsManager manager;
    final UniAdLoadListener listener;
    final UniAdParam param;

    LoadAdRewardVideoTask(UniExtendsManager manager, UniAdParam param, UniAdLoadListener listener) {
        this.manager = manager;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // An unregistered platform only logs a warning, and the listener receives nothing from
        // this task.
        if (this.manager.adTemplates.containsKey(this.param.getPlatform())) {
            UniSdkLog.d(UniExtendsManager.TAG, "LoadAdRewardVideo : 调用底层sdk");
            this.manager.adTemplates.get(this.param.getPlatform()).loadAdRewardVideo(this.param, this.listener);
            return;
        }
        UniSdkLog.w(UniExtendsManager.TAG, "LoadAdRewardVideo : 无可用调用");
    }
}
