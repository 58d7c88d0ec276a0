/*
 * Passes the start of a payment, with its order data and the paying role, to each registered
 * common module. It runs on the UI thread where the manager posts it.
 */
package com.melvetro.unisdk.extendsUtils;

import com.melvetro.unisdk.data.PayStartData;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.utils.UniSdkLog;

final class PayStartTask implements Runnable {
    final UniExtendsManager manager;
    final UniGameData roleInfo;
    final PayStartData payData;

    PayStartTask(UniExtendsManager manager, PayStartData payData, UniGameData uniGameData) {
        this.manager = manager;
        this.payData = payData;
        this.roleInfo = uniGameData;
    }

    @Override
    public final void run() {
        if (this.manager.commonTemplates.size() == 0) {
            UniSdkLog.w(UniExtendsManager.TAG, "payStart : listCommonTemplate.size()==0. 无可用调用");
            return;
        }
        UniSdkLog.d(UniExtendsManager.TAG, "payStart : 调用底层sdk");
        // Modules are called in the order getInstance added them, and each receives the same two
        // objects.
        for (int i = 0; i < this.manager.commonTemplates.size(); i++) {
            this.manager.commonTemplates.get(i).payStart(this.payData, this.roleInfo);
        }

    }
}
