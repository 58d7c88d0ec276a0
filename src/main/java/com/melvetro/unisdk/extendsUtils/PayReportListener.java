/*
 * Handles the server's answer to the should-report query sent by onPayClientSuccess, and decides
 * whether to post PayCheckSuccessTask on the manager's UI thread. A null or empty response is
 * ignored.
 */
package com.melvetro.unisdk.extendsUtils;

import com.melvetro.net.WebTaskListener;
import com.melvetro.unisdk.utils.UniSdkLog;

import org.json.JSONObject;

final class PayReportListener implements WebTaskListener {
    final UniExtendsManager manager;

    PayReportListener(UniExtendsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onWebTaskFinish(int taskId, String response, int error) {
        if (!(response == null || "".equals(response))) {
            UniSdkLog.d(UniExtendsManager.TAG, "result = " + response);
            try {
                JSONObject result = new JSONObject(response);
                // Example: {"ret":0,"data":true} posts the task; {"ret":0,"data":false} logs
                // false; {"ret":1} stops before reading data and logs false. Malformed JSON or a
                // missing key throws, and the catch only prints the stack trace.
                if (result.getInt("ret") == 0 && result.getBoolean("data")) {
                    UniSdkLog.d(UniExtendsManager.TAG, "SHOULD true");
                    this.manager.activity.runOnUiThread(new PayCheckSuccessTask(this));
                } else {
                    UniSdkLog.d(UniExtendsManager.TAG, "SHOULD false");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
