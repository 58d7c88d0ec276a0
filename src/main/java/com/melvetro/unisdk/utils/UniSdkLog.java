/*
 * Static pass-throughs to android.util.Log, one per level plus an error variant with a throwable;
 * the private constructor keeps it uninstantiable.
 */
package com.melvetro.unisdk.utils;

import android.util.Log;

public final class UniSdkLog {
	private UniSdkLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
