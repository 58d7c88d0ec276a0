package com.melvetro.unisdk.utils;

import android.app.Activity;
import android.provider.Settings;

public final class UniSdkCommonUtils {
	private UniSdkCommonUtils() {
	}

	/**
	 * The device's ANDROID_ID, or "" when there is none.
	 */
	public static String getPhoneId(Activity activity) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
