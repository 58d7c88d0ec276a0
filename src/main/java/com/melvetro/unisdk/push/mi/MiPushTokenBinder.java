/*
 * Registers the app with Xiaomi push in the main process and reports the resulting push token to a
 * web service, tied to a user id. initPush must run first: it stores the static application
 * context that bindUser later hands to WebTask. The token arrives separately through setToken,
 * called by the push receiver after a successful registration; bindUser sends nothing until it has
 * one, and the server's reply comes back through onWebTaskFinish.
 */
package com.melvetro.unisdk.push.mi;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import com.melvetro.net.WebTask;
import com.melvetro.net.WebTaskListener;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MiPushTokenBinder
implements WebTaskListener
{

	private String token;

	private MiPushTokenBinder(){}

	private static MiPushTokenBinder instance;
	public static MiPushTokenBinder getInstance(){
		if(instance == null)
			instance = new MiPushTokenBinder();
		return instance;
	}

	public static Context appContext;

	public final void setToken(String t)
	{
		this.token = t;
	}

	public static void initPush(Context context, String appid, String appkey)
	{
		UniSdkLog.d(logTag, "init");

		appContext = context;

		// Registration happens only when a running process has this pid and a name equal to the
		// package name, i.e. the main process; other processes of the app skip it.
		boolean inMainProcess = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		String mainProcessName = appContext.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : procInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				inMainProcess = true;
				break;
			}
		}

		if (inMainProcess) {
			UniSdkLog.d(logTag, "registerPush");
			MiPushClient.registerPush(appContext, appid, appkey);
			if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
			{
				isAutoStartAllowed(context);
			}
		}
	}

	// 通过反射查询 AppOps 10021 的授权状态
	private static boolean isAutoStartAllowed(Context context) {
		int auto = 0;

		AppOpsManager ao = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		try {
			Method method = ao.getClass().getMethod("checkOpNoThrow", int.class,
					int.class, String.class);
			auto = (Integer) method.invoke(ao, 10021, android.os.Process.myUid(), context.getPackageName());
		} catch (Exception e) {
			UniSdkLog.e(logTag, "not support" + e);
			return false;
		}
		// 0 is AppOpsManager.MODE_ALLOWED; any reflection failure counts as not allowed.
		return auto == 0;
	}

	public final void bindUser(String uni_user_id)
	{
		UniSdkLog.d(logTag, "uni_user_id = " + uni_user_id);

		// Without a token from the receiver there is nothing to bind, so the call returns without
		// a request or a retry.
		if(token == null || token.isEmpty()){
			return;
		}

		WebTask task = new WebTask(appContext, this, bindRequestCode);
		Map<String, String> parms = new HashMap<String, String>();

		parms.put("uni_user_id", uni_user_id);
		parms.put("token", token);

		try {
			task.addPart(parms);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		task.execute(bindUrl);
	}


	@Override
	public final void onWebTaskFinish(int request_code, String result, int error)
	{
		UniSdkLog.d(logTag, "result = " + result + "   err == " + error);

		// The request code tells this bind response apart; a reply whose JSON has ret 0 counts as
		// success, and both outcomes are only logged.
		if(request_code == bindRequestCode){
			try{
				JSONObject obj = new JSONObject(result);
				if(obj.getInt("ret") == 0){
					UniSdkLog.d(logTag, "bind success");
				}
				else{
					UniSdkLog.d(logTag, "bind fail");
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}


	//日志标记
	private static String logTag = "UniMiPush";
	private static String bindUrl = "https://sdk.example/json.php?_c=User&_f=rptToken";
	private static int bindRequestCode = 6;

}
