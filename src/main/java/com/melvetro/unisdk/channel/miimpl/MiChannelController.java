/*
 * Bridges the game-facing UniSdk layer to the Xiaomi game SDK through one shared controller.
 * initSdk must run first because it stores the Activity that the login, exit and payment calls all
 * pass on; it also sets the screen orientation and, when pushSwitch is "1", starts push. Login
 * takes two steps: MiLoginListener receives the Xiaomi account and posts it to the login server,
 * then onWebTaskFinish reads the verified uni_user_id, which requestPayOrder sends with each
 * order. Payment also takes two steps: an order id is fetched from the server, and only then is
 * Xiaomi's pay call made, whose result reaches MiPayListener.
 */
package com.melvetro.unisdk.channel.miimpl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.melvetro.net.WebTask;
import com.melvetro.net.WebTaskListener;
import com.melvetro.unisdk.BuyingQuantity.UniBuyingQuantityReport;
import com.melvetro.unisdk.base.UniSdkOpenApi;
import com.melvetro.unisdk.data.ChannelPayDataResult;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.platform.UniSdkOnlineManager;
import com.melvetro.unisdk.push.mi.MiPushTokenBinder;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.deviceid.DeviceID;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The controller is its own WebTask listener, so the login request and the order request both
 * return here and are told apart by task id.
 */
public final class MiChannelController implements WebTaskListener {
  /**
   * Created lazily on the first getInstance call; MiToUniSdkImpl reaches the controller only
   * through it.
   */
  private static MiChannelController instance;

  /**
   * Package-visible so the listener classes log under the same tag.
   */
  String logTag = "MiSdk";
  /**
   * Set by initSdk and null until then, so a login, exit or order started before init passes null
   * to the Xiaomi SDK and to WebTask.
   */
  Activity activity = null;
  boolean isReady = false;

  /**
   * Empty until the login server verifies the user; requestPayOrder sends it as uni_user_id, so an
   * order placed before login sends an empty id.
   */
  private String uniUserId = "";
  /**
   * Kept from the latest requestPayOrder so that the order answer can fill the pay report and the
   * Xiaomi buy info with the same role and server.
   */
  private UniGameData gameData = null;
  /**
   * Becomes true only after the server verifies the login; each login failure path in
   * onWebTaskFinish sets it back to false.
   */
  public boolean loggedIn = false;

  /**
   * Set once in initSdk and never cleared; it decides whether the verified uni_user_id is bound to
   * push after login.
   */
  private boolean pushEnabled = false;
  private boolean isPaying = false;

  // 小米内部数据
  MiAccountInfo accountInfo;
  /**
   * uid and sessionToken are filled by MiLoginListener from the Xiaomi account and posted to the
   * login server.
   */
  String uid;
  String sessionToken;

  /**
   * One listener instance is reused for every miUniPay call.
   */
  public OnPayProcessListener payListener = new MiPayListener(this);

  private MiChannelController() {}

  public static MiChannelController getInstance() {
    if (instance == null) {
      instance = new MiChannelController();
    }
    return instance;
  }

  /****************************************************************
   ***************************** init *****************************
   ****************************************************************/
  public final void initSdk(Activity act) {
    // 存Activity对象
    activity = act;

    // appId and appKey are used here only to start push.
    String appId = UniSdkOpenApi.GetInstance().getUniConfig(activity, "appid");
    String appKey = UniSdkOpenApi.GetInstance().getUniConfig(activity, "AppKEY");
    String switchStr = UniSdkOpenApi.GetInstance().getUniConfig(activity, "pushSwitch");

    // Any screen direction other than the landscape constant falls back to portrait.
    int orientation = (UniSdkManager.getInstance().screenDirction == UniSdkStaticContent.SCREEN_DIRCTION_LANDSPACE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    UniSdkLog.i(logTag, "landspcae:" + orientation);
    activity.setRequestedOrientation(orientation);

    // Only the exact string "1" turns push on; any other value, or a missing key, leaves it off.
    if ("1".equals(switchStr)) {
      pushEnabled = true;
      MiPushTokenBinder.getInstance().initPush(activity, appId, appKey);
    }

    // 调用小米SDK中的方法，初始化SDK中的资源
    MiCommplatform.getInstance().onUserAgreed(act);
    // Init is reported as a success unconditionally; this method has no failure path.
    UniListenerManager.getInstance().CallInitResult("Xiao Mi init Success", UniErrCode.COMMON_SUCCESS);
  }

  /**
   * MiLoginListener receives the Xiaomi result, and the final login result reaches the game later
   * from onWebTaskFinish.
   */
  public final void startLogin() {
    Log.i(logTag, "login");
    // 调用小米SDK中的方法，实现登录功能
    MiCommplatform.getInstance().miLogin(activity, new MiLoginListener(this));
  }

  public final void startExit() {
    Log.i(logTag, "doExit111");
    // MiExitListener ends the process only when the user confirms the exit.
    MiCommplatform.getInstance().miAppExit(activity, new MiExitListener(this));
  }

  /**
   * Stops the online-time monitor that is started for users under 18, then reports success. It
   * makes no Xiaomi call and leaves uniUserId and loggedIn unchanged.
   */
  public static void logout() {
    UniSdkOnlineManager.getInstance().stop();

    UniListenerManager.getInstance().CallLogoutResult("logout Success", UniErrCode.COMMON_SUCCESS);

  }

  /**
   * Only requests an order id from the server; the Xiaomi payment starts when the answer arrives
   * under TASK_ID_ORDER. gameData must be non-null, because its role and server ids are read here.
   */
  public final void requestPayOrder(int Amount, String ProductName, String ProductId, String Extension, UniGameData gameData) {
    this.gameData = gameData;
    WebTask task = new WebTask(activity, this, UniSdkStaticContent.TASK_ID_ORDER);
    Map<String, String> parts = new HashMap<String, String>();
    // The game and channel ids fall back to "0" when they are not configured.
    parts.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
    Log.i("UniSdk", "game_id == " + PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
    parts.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
    Log.i("UniSdk", "channel_id == " + PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
    parts.put("uni_user_id", uniUserId);
    parts.put("game_role_id", gameData.getRoleId());
    parts.put("server_id", gameData.getServerId());
    // The amount is sent as a decimal string, for example 600 becomes "600"; the amount in the
    // server's answer is the one that goes to Xiaomi.
    parts.put("amount", String.valueOf(Amount));
    parts.put("product_id", ProductId);
    parts.put("product_name", ProductName);
    parts.put("custom_data", Extension);
    parts.put("device_id", DeviceID.getInstance().readDeviceID());

    // An encoding failure is only printed, and the request is still sent.
    try {
      task.addPart(parts);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    task.execute(UniSdkStaticContent.ORDER_URL);
  }

  /*****************************************************************
   ****************************** 回调 *****************************
   ****************************************************************/

  // http请求到数据返回时的回调
  @Override
  public final void onWebTaskFinish(int taskId, String data, int error) {
    Log.i("UniSdk", "result = " + data + "   err == " + error);
    // Only the login and order task ids are handled; any other id is ignored.
    if (taskId == UniSdkStaticContent.TASK_ID_LOGIN) {
      try {
        JSONObject json = new JSONObject(data);
        // ret 0 means verified. If msg is missing on failure, the lookup throws:
        // handleLoginFail is skipped and the catch below reports the failure once more.
        if (json.getInt("ret") == 0) {
          final JSONObject dataObject = json.getJSONObject("data");
          if (dataObject != null) {
            // The verified id is stored both here, for later orders, and in UniSdkManager.
            uniUserId = dataObject.getString("uni_user_id");
            UniSdkManager.getInstance().setUniUid(uniUserId);
            if (pushEnabled) {
              MiPushTokenBinder.getInstance().bindUser(uniUserId);
            }
            loggedIn = true;

            // A missing age throws after loggedIn is already true; the catch below undoes it.
            int userAge = dataObject.getInt("age");
            // For example, age 17 starts the monitor and age 18 does not; the login result is
            // reported either way.
            if (userAge < 18) {
              // 未成年用户启动在线时长监控
              int checkIntervalMs = 60000;
              // Users under 18 get an online check every minute. A kick arrives through
              // MiKickListener.
              UniSdkOnlineManager.getInstance().start(activity, uniUserId, checkIntervalMs, new MiKickListener(this));
            }
            // 登录成功
            UniListenerManager.getInstance().CallLoginResult(dataObject.toString(), UniErrCode.COMMON_SUCCESS);
          } else { // dataObject为空
            UniSdkLog.e(logTag, "login result data is null");
            loggedIn = false;
            UniListenerManager.getInstance().CallLoginResult("", UniErrCode.LOGIN_RESULT_NULL);
          }

        } else { // 登录失败
          UniSdkLog.e(logTag, "verifyLogin failed.");
          loggedIn = false;
          UniListenerManager.getInstance().CallLoginResult(data, UniErrCode.LOGIN_RESULT_FAILED);

          final String failedMessage = json.getString("msg");
          UniListenerManager.getInstance().handleLoginFail(data, failedMessage);
        }
      } catch (Exception e) {
        // A malformed answer, or one without uni_user_id or age, is a failed login.
        e.printStackTrace();
        loggedIn = false;
        UniListenerManager.getInstance().CallLoginResult(data, UniErrCode.LOGIN_RESULT_FAILED);
      }

    } else if (taskId == UniSdkStaticContent.TASK_ID_ORDER) {
      try {
        // The JSON answer is expected to carry ret, then data.order_id and data.amount.
        JSONObject json = new JSONObject(data);
        if (json.getInt("ret") == 0) {
          JSONObject dataObject = json.getJSONObject("data");
          final String orderId = dataObject.getString("order_id");
          final String amount = dataObject.getString("amount");

          // The game receives the order id before the Xiaomi payment starts.
          UniListenerManager.getInstance().CallPayGetOrderId("get orderId success", UniErrCode.COMMON_SUCCESS, orderId, amount);

          ChannelPayDataResult payData = new ChannelPayDataResult();
          payData.setAccountId(gameData.getAccountId());
          payData.setMoney(amount);
          payData.setRoleId(gameData.getRoleId());
          payData.setServerId(gameData.getServerId());
          payData.setUniOrderId(orderId);

          UniBuyingQuantityReport.getInstance().reportPayForUni(payData, null);

          // A non-numeric amount throws here, after the order id was reported, so the Xiaomi
          // payment never starts and the catch below reports the payment failed.
          int Amount = Integer.parseInt(amount);

          // The server's order id becomes the channel order id, the role name goes into the user
          // info, and the parsed amount is used, for example "600" becomes 600.
          MiBuyInfo miBuyInfo = new MiBuyInfo();
          miBuyInfo.setCpOrderId(orderId);
          miBuyInfo.setCpUserInfo(gameData.getRoleName());
          miBuyInfo.setAmount(Amount);
          MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, payListener);
        } else {// 获取订单失败
          // If msg is missing, the lookup throws, handlePayFail is skipped, and the catch reports
          // PAY_FAILED instead.
          final String failedMessage = json.getString("msg");
          UniListenerManager.getInstance().handlePayFail(data, failedMessage);
        }
      } catch (Exception e) {
        UniSdkLog.e(logTag, "TASK_ID_ORDER result cast to jsonObject error");
        e.printStackTrace();
        // Any failure in the order branch, including a malformed answer, reaches the game as
        // PAY_FAILED with the raw answer.
        UniListenerManager.getInstance().CallPayResult(data, UniErrCode.PAY_FAILED);
      }

    }

  }

}
