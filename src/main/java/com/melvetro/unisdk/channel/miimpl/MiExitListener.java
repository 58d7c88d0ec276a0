/*
 * Receives the outcome of the Xiaomi exit dialog and ends the app's process when the user
 * confirms; for any other code it only logs, and the game keeps running.
 */
package com.melvetro.unisdk.channel.miimpl;

import android.os.Process;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.OnExitListner;

final class MiExitListener implements OnExitListner {
  final MiChannelController controller;

  MiExitListener(MiChannelController controller) {
    this.controller = controller;
  }

  @Override
  public final void onExit(int code) {
    Log.i(controller.logTag, "doExit222");
    // 10001表示用户确认退出
    if (10001 == code) {
      Log.i(controller.logTag, "doExit333");
      Process.killProcess(Process.myPid());
    }

  }
}
