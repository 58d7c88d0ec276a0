/*
 * Forwards an activity resume to every common module, passing the activity given to the manager's
 * onResume. It runs on the UI thread of the stored activity, and only warns when no modules are
 * registered.
 */
package com.melvetro.unisdk.extendsUtils;

import android.app.Activity;

import com.melvetro.unisdk.utils.UniSdkLog;

final class ResumeTask implements Runnable {
    final UniExtendsManager manager;
    final Activity act;

    ResumeTask(UniExtendsManager manager, Activity activity) {
        this.manager = manager;
        this.act = activity;
    }

    @Override
    public final void run() {
        if (this.manager.commonTemplates.size() == 0) {
            UniSdkLog.w(UniExtendsManager.TAG, "onResume : listCommonTemplate.size()==0. 无可用调用");
            return;
        }
        UniSdkLog.d(UniExtendsManager.TAG, "onResume : 调用底层sdk");
        for (int i = 0; i < this.manager.commonTemplates.size(); i++) {
            this.manager.commonTemplates.get(i).onResume(this.act);
        }
    }
}
