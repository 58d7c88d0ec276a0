// Stand-in for the Xiaomi push SDK's client. A plain stand-in written from this project's callers,
// not the vendor's code: registering makes a random token and sends it back to the app's own
// PushMessageReceiver as a "register" command result.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static final String TAG = "MiPushClient";

    private MiPushClient() {}

    public static void registerPush(Context ctx, String appId, String appKey) {
        Log.i(TAG, "registerPush appId=" + appId);
        String token = UUID.randomUUID().toString().replace("-", "");
        MiPushCommandMessage message = new MiPushCommandMessage("register",
                Collections.singletonList(token), 0L, null);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND_MESSAGE, message);
        ctx.sendBroadcast(intent);
    }
}
