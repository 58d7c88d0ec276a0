/*
 * Shows the privacy policy dialog through the core module only, not through the common module
 * list, on the UI thread of the activity the caller passed. The listener and privacy entries go
 * unchanged to that module. The listener reports the user's choices.
 */
package com.melvetro.unisdk.extendsUtils;

import android.app.Activity;

import com.melvetro.unisdk.data.UniPrivacyData;
import com.melvetro.unisdk.extendsUtils.Listener.UniPrivacyDialogListener;
import com.melvetro.unisdk.utils.UniSdkLog;

import java.util.List;

final class PrivacyDialogTask implements Runnable {
    final UniExtendsManager manager;
    final UniPrivacyDialogListener privacyDialogRet;
    final List<UniPrivacyData> privacyList;
    final Activity act;

    PrivacyDialogTask(UniExtendsManager manager, Activity activity, UniPrivacyDialogListener privacyDialogRet,List<UniPrivacyData> privacyList) {
        this.manager = manager;
        this.act = activity;
        this.privacyDialogRet = privacyDialogRet;
        this.privacyList = privacyList;
    }

    @Override
    public final void run() {
        // If the core module was not found, the dialog is not shown, only a warning is logged, and
        // the listener gets no callback from here.
        if (this.manager.coreTemplate != null) {
            UniSdkLog.d(UniExtendsManager.TAG, "showPrivacyPolicyDialog : 调用底层sdk");
            this.manager.coreTemplate.showPrivacyPolicyDialog(this.act, this.privacyDialogRet, this.privacyList);
            return;
        }
        UniSdkLog.w(UniExtendsManager.TAG, "showPrivacyPolicyDialog : uniExtendsTemplate = null. 无法调用底层sdk");
    }
}
