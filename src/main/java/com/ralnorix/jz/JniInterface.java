package com.ralnorix.jz;

import android.app.Activity;

/**
 * The bridge the native game reads: the Java side sets these static fields at start-up.
 */
public class JniInterface {

	// 是否从vivo游戏中心启动
	public static boolean launcherFormVivo = false;

	// 渠道ID
	public static int channel = 0;

	// 当前Activity
	public static Activity activityContext = null;

	// 包名
	public static String appPackageName = "";

	public static void setChannel(int channelId) {
		channel = channelId;
	}

	public static void setActivityContext(Activity act) {
		activityContext = act;
	}

	/**
	 * Keeps the package name of the activity given to setActivityContext; without one it stays
	 * as it was.
	 */
	public static void initAppPackageName() {
		if (activityContext != null) {
			appPackageName = activityContext.getPackageName();
		}
	}
}
