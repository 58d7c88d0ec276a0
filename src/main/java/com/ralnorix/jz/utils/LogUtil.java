/*
 * Logs each message at info level through android.util.Log.
 */
package com.ralnorix.jz.utils;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
