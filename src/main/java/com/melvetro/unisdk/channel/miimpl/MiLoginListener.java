/*
 * Handles the Xiaomi login result and, on success, sends the Xiaomi uid and session token to the
 * login server for verification. That request's answer goes to
 * MiChannelController.onWebTaskFinish, which sets the unified user id and reports the final login
 * result; this listener itself reports only an outright Xiaomi failure.
 */
package com.melvetro.unisdk.channel.miimpl;

import android.util.Log;

import com.melvetro.net.WebTask;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class MiLoginListener implements OnLoginProcessListener {

  final MiChannelController controller;

  MiLoginListener(MiChannelController controller) {
    this.controller = controller;
  }

  @Override
  public final void finishLoginProcess(int code, MiAccountInfo accountInfo) {
    // code为0表示登录成功，-18006表示正在执行
    Log.i(controller.logTag, "login finishLoginProcess, arg0 == " + code);
    // When code is -18006 only a log line is written, and nothing is reported to the game.
    switch (code) {
    case 0:
      Log.i(controller.logTag, "login MI_XIAOMI_PAYMENT_SUCCESS");

      // On code 0 the account info must be non-null, because its session id and uid are read at
      // once.
      controller.accountInfo = accountInfo;
      controller.sessionToken = accountInfo.getSessionId();
      controller.uid = String.valueOf(accountInfo.getUid());

      // 向服务器验证登录
      WebTask task = new WebTask(controller.activity, controller,
                                 UniSdkStaticContent.TASK_ID_LOGIN);
      Map<String, String> parts = new HashMap<String, String>();
      parts.put("game_id",
                PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY,
                                                     "0"));
      UniSdkLog.i("UniSdk",
                  "game_id == "
                  + PlatformConfig
                    .getInstance()
                    .getData(UniSdkStaticContent.GAME_ID_KEY,
                             "0"));
      parts.put("channel_id",
                PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY,
                                                     "0"));
      UniSdkLog.i("UniSdk",
                  "channel_id == "
                  + PlatformConfig
                    .getInstance()
                    .getData(UniSdkStaticContent.CHANNEL_ID_KEY,
                             "0"));
      // The Xiaomi uid is sent as a decimal string; the token goes as returned by the Xiaomi SDK.
      parts.put("uid", controller.uid);
      parts.put("token", controller.sessionToken);
      UniSdkLog.i("UniSdk", "uid = " + controller.uid);
      // The token is masked in the log, so only whether it is present is shown.
      UniSdkLog.i("UniSdk", "session = " + (controller.sessionToken == null ? "null" : "***"));
      try {
        task.addPart(parts);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      task.execute(UniSdkStaticContent.LOGIN_URL);
      break;
    case -18006:
      UniSdkLog.i(controller.logTag, "xiao mi 正在执行，不要重复操作");
      break;
    default:
      UniSdkLog.i(controller.logTag, "xiao mi 登录失败");
      // Every code other than 0 and -18006 reaches the game as LOGIN_FAILED.
      UniListenerManager.getInstance().CallLoginResult("login fail", UniErrCode.LOGIN_FAILED);
      break;
    }
  }
}
