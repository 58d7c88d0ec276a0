/*
 * Turns a kick from the online-time monitor into a logout reported to the game as a success,
 * ignoring the message and error code it receives.
 */
package com.melvetro.unisdk.channel.miimpl;

import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.platform.UniSdkOnlineManager;
import com.melvetro.unisdk.utils.UniErrCode;

final class MiKickListener implements UniSdkOnlineManager.KickListener {

  final MiChannelController controller;

  MiKickListener(MiChannelController controller) {
    this.controller = controller;
  }

  @Override
  public final void kick(String msg, int error) {
    UniListenerManager.getInstance().CallLogoutResult("logout Success", UniErrCode.COMMON_SUCCESS);
  }

}
