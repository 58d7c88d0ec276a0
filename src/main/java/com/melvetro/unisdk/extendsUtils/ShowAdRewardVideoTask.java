/*
 * Asks the ad module registered for the parameter's platform to play a rewarded video, on the UI
 * thread where the manager posts this task. Playback events reach the caller through the listener
 * passed in.
 */
package com.melvetro.unisdk.extendsUtils;

import com.melvetro.unisdk.extendsUtils.Data.UniAdParam;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdRewardVideoListener;
import com.melvetro.unisdk.utils.UniSdkLog;

final class ShowAdRewardVideoTask implements Runnable {
    final UniExtendsManager manager;
    final UniAdRewardVideoListener listener;
    final UniAdParam param;

    ShowAdRewardVideoTask(UniExtendsManager manager, UniAdParam param, UniAdRewardVideoListener listener) {
        this.manager = manager;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // An unregistered platform only logs a warning, and the listener receives no callback from
        // this task.
        if (this.manager.adTemplates.containsKey(this.param.getPlatform())) {
            UniSdkLog.d(UniExtendsManager.TAG, "showAdRewardVideo : 调用底层sdk");
            this.manager.adTemplates.get(this.param.getPlatform()).showAdRewardVideo(this.param, this.listener);
            return;
        }
        UniSdkLog.w(UniExtendsManager.TAG, "showAdRewardVideo : 无可用调用");
    }
}
