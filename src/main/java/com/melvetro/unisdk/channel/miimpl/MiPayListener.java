/*
 * Maps the Xiaomi payment result code to the game's pay callback. Only success (0) and failure
 * (-18003) reach the game; the other codes are only logged, and the game gets no pay result for
 * them.
 */
package com.melvetro.unisdk.channel.miimpl;

import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

final class MiPayListener implements OnPayProcessListener {
  final MiChannelController controller;

  MiPayListener(MiChannelController controller) {
    this.controller = controller;
  }

  @Override
  public final void finishPayProcess(int code) {
    switch (code) {
    // 购买成功
    case 0:
      UniSdkLog.i(controller.logTag, "购买成功");
      UniListenerManager.getInstance().CallPayResult("pay success", UniErrCode.COMMON_SUCCESS);
      break;
    // 购买失败
    case -18003:
      UniSdkLog.i(controller.logTag, "购买失败");
      // The failure message passed to the game is the log tag, not details from Xiaomi.
      UniListenerManager.getInstance().CallPayResult(controller.logTag, UniErrCode.PAY_FAILED);
      break;
    case -102:// 您还没有登陆，请先登陆
      UniSdkLog.i(controller.logTag, "您还没有登陆，请先登陆");
      break;
    case -18006:
      UniSdkLog.i(controller.logTag, "正在执行，不要重复操作");
      break;
    case -18005:
      UniSdkLog.i(controller.logTag, "您已经购买过，无需购买");
      break;
    // 取消购买
    case -18004:
    // Both codes count as a cancel, which is only logged.
    case -12:
      UniSdkLog.i(controller.logTag, "取消购买");
      break;
    default:
      break;
    }// end of switch
  }
}
