/*
 * Passes the logged-in user's platform data to every module in commonTemplates, in registration
 * order, once the manager posts the task to the UI thread. If no modules are registered, it logs a
 * warning instead.
 */
package com.melvetro.unisdk.extendsUtils;

import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.utils.UniSdkLog;

final class LoginSuccessTask implements Runnable {
    final UniExtendsManager manager;
    final UniPlatformData userID;

    LoginSuccessTask(UniExtendsManager manager, UniPlatformData userID) {
        this.manager = manager;
        this.userID = userID;
    }

    @Override
    public final void run() {
        if (this.manager.commonTemplates.size() == 0) {
            UniSdkLog.w(UniExtendsManager.TAG, "onLoginSuccess : listCommonTemplate.size()==0. 无可用调用");
            return;
        }
        UniSdkLog.d(UniExtendsManager.TAG, "onLoginSuccess : 调用底层sdk");
        for (int i = 0; i < this.manager.commonTemplates.size(); i++) {
            this.manager.commonTemplates.get(i).onLoginSuccess(this.userID);
        }
    }
}
