/*
 * Sends the exit event and its game data to every module in the manager's commonTemplates, in
 * registration order, after the manager posts the task to the UI thread. If the list is empty, it
 * only logs a warning.
 */
package com.melvetro.unisdk.extendsUtils;

import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.utils.UniSdkLog;

final class ExitSdkTask implements Runnable {
    final UniExtendsManager manager;
    final UniGameData gameData;

    ExitSdkTask(UniExtendsManager manager, UniGameData uniGameData) {
        this.manager = manager;
        this.gameData = uniGameData;
    }

    @Override
    public final void run() {
        if (this.manager.commonTemplates.size() == 0) {
            UniSdkLog.w(UniExtendsManager.TAG, "onExitSdk : listCommonTemplate.size()==0. 无可用调用");
            return;
        }
        UniSdkLog.d(UniExtendsManager.TAG, "onExitSdk : 调用底层sdk");
        for (int i = 0; i < this.manager.commonTemplates.size(); i++) {
            this.manager.commonTemplates.get(i).onExitSdk(this.gameData);
        }
    }
}
