/*
 * Calls init on each common module with the manager's stored activity, read when the task runs, on
 * that activity's UI thread. If there are no modules, it logs a warning and returns.
 */
package com.melvetro.unisdk.extendsUtils;

import com.melvetro.unisdk.utils.UniSdkLog;

final class InitTask implements Runnable {
    final UniExtendsManager manager;

    InitTask(UniExtendsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.commonTemplates.size() == 0) {
            UniSdkLog.w(UniExtendsManager.TAG, "init : listCommonTemplate.size()==0. 无可用调用");
            return;
        }
        UniSdkLog.d(UniExtendsManager.TAG, "init : 调用底层sdk");
        for (int i = 0; i < this.manager.commonTemplates.size(); i++) {
            this.manager.commonTemplates.get(i).init(this.manager.activity);
        }
    }
}
