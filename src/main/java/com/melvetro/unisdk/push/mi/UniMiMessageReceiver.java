/*
 * Receives Xiaomi push callbacks, logs them and keeps the argument of each successful command in
 * instance fields. Only a successful register result reaches other code: its registration id is
 * handed to MiPushTokenBinder as the token that bindUser reports for the user.
 */
package com.melvetro.unisdk.push.mi;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class UniMiMessageReceiver extends PushMessageReceiver {

	private String regId;
	private String topic;
	private String alias;
	private String account;
	private String acceptTimeStart;
	private String acceptTimeEnd;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Log.v(logTag,
				"onReceivePassThroughMessage is called. " + message.toString());
	}

	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) {
		Log.v(logTag,
				"onNotificationMessageClicked is called. "
						+ message.toString());
	}

	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {
		Log.v(logTag, "onNotificationMessageArrived is called. "
				+ message.toString());
	}

	@Override
	public void onCommandResult(Context context,
			MiPushCommandMessage message) {
		Log.v(logTag, "onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Missing or short argument lists give null rather than an exception, so a command without
		// arguments stores null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// Each branch updates state only for result code 0 and returns, so a failed command leaves
		// the previous value; unset commands store their argument too, not null.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				regId = cmdArg1;
			}
			return;
		}
		if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				alias = cmdArg1;
			}
			return;
		}
		if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				alias = cmdArg1;
			}
			return;
		}
		if ("set-account".equals(command)) {
			if (message.getResultCode() == 0) {
				account = cmdArg1;
			}
			return;
		}
		if ("unset-account".equals(command)) {
			if (message.getResultCode() == 0) {
				account = cmdArg1;
			}
			return;
		}
		if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				topic = cmdArg1;
			}
			return;
		}
		if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				topic = cmdArg1;
			}
			return;
		}
		// accept-time is the only command with two arguments, stored as start and end.
		if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0) {
				acceptTimeStart = cmdArg1;
				acceptTimeEnd = cmdArg2;
			}
			return;
		}
		message.getReason();
	}

	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {
		Log.v(logTag, "onReceiveRegisterResult is called. "
				+ message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		// Result code 0 means registration succeeded; the id is also set as the binder's token,
		// which bindUser needs before it will send anything.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				regId = cmdArg1;

				MiPushTokenBinder.getInstance().setToken(regId);
			}
			return;
		}

		message.getReason();
	}
	
	
	
	

	// 日志标记符
	private static String logTag = "MiMessageReceiver";
}
