package com.ralnorix.jz;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the last initCrashReport call instead of starting the crash reporter, which would reach
 * its public upload host and install an exit-on-crash handler in the test JVM.
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {

	public static String appId;
	public static boolean isDebug;
	public static CrashReport.UserStrategy strategy;

	@Implementation
	public static void initCrashReport(Context context, String appId, boolean isDebug,
			CrashReport.UserStrategy strategy) {
		ShadowCrashReport.appId = appId;
		ShadowCrashReport.isDebug = isDebug;
		ShadowCrashReport.strategy = strategy;
	}
}
