package com.melvetro.unisdk.extendsUtils;

import com.melvetro.unisdk.utils.UniSdkLog;

/**
 * Runs on the UI thread once the server says the recharge is to be reported, and tells each
 * loaded module in load order.
 */
final class PayCheckSuccessTask implements Runnable {
    final PayReportListener listener;

    PayCheckSuccessTask(PayReportListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        UniExtendsManager manager = this.listener.manager;
        if (manager.commonTemplates.size() == 0) {
            UniSdkLog.w(UniExtendsManager.TAG, "onPayClientSuccess : listCommonTemplate.size()==0. 无可用调用");
            return;
        }
        UniSdkLog.d(UniExtendsManager.TAG, "onPayClientSuccess : 调用底层sdk");
        for (int i = 0; i < manager.commonTemplates.size(); i++) {
            manager.commonTemplates.get(i).onPayClientSuccess();
        }
    }
}
