// Stand-in for the Xiaomi push SDK's receiver base class. A plain stand-in written from this
// project's callers, not the vendor's code: it reads the message from the broadcast's extras and
// calls the matching method.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** Extra holding a MiPushCommandMessage. */
    public static final String EXTRA_COMMAND_MESSAGE = "mipush_command_message";
    /** Extras holding a MiPushMessage, one per kind. */
    public static final String EXTRA_PASS_THROUGH_MESSAGE = "mipush_pass_through_message";
    public static final String EXTRA_NOTIFICATION_ARRIVED = "mipush_notification_arrived";
    public static final String EXTRA_NOTIFICATION_CLICKED = "mipush_notification_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable command = extra(intent, EXTRA_COMMAND_MESSAGE);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) command;
            onCommandResult(context, message);
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            return;
        }
        Serializable message = extra(intent, EXTRA_PASS_THROUGH_MESSAGE);
        if (message instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
            return;
        }
        message = extra(intent, EXTRA_NOTIFICATION_ARRIVED);
        if (message instanceof MiPushMessage) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
            return;
        }
        message = extra(intent, EXTRA_NOTIFICATION_CLICKED);
        if (message instanceof MiPushMessage) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        }
    }

    @SuppressWarnings("deprecation")
    private static Serializable extra(Intent intent, String key) {
        return intent.getSerializableExtra(key);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
