package com.melvetro.unisdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
	private static final String TAG = "FileUtils";

	private FileUtils() {
	}

	/**
	 * Reads an asset as UTF-8 text; "" when it is absent or unreadable.
	 */
	public static String readFileToString(Context context, String assetName) {
		try {
			return readStream(context.getAssets().open(assetName));
		} catch (Exception e) {
			UniSdkLog.e(TAG, "readFileToString: " + assetName, e);
			return "";
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			UniSdkLog.e(TAG, "getVersionCode", e);
			return 0;
		}
	}
}
