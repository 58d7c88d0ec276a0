package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

/**
 * Tells which native library to load: the version of the installed package against the version of
 * the downloaded library, which is kept in SharedPreferences.
 */
public class UpdateVersionUtils {

	private static final String TAG = "UpdateVersionUtils";

	private static final String PREFS_NAME = "update_version";
	private static final String KEY_LOCAL_VERSION = "local_version";

	private static UpdateVersionUtils _instance = null;

	// 是否已展示过LOGO
	public boolean isShowLogo = false;

	private Activity crtActivity = null;

	public static UpdateVersionUtils GetInstance() {
		if (_instance == null)
			_instance = new UpdateVersionUtils();
		return _instance;
	}

	private UpdateVersionUtils() {
	}

	public void setCrtActivity(Activity act) {
		crtActivity = act;
	}

	public Activity getCrtActivity() {
		return crtActivity;
	}

	/**
	 * The installed versionName, or "" when there is no activity or the lookup fails.
	 */
	public String getPackageVersion() {
		if (crtActivity == null) {
			return "";
		}
		try {
			PackageInfo info = crtActivity.getPackageManager().getPackageInfo(crtActivity.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			Log.e(TAG, "getPackageVersion failed", e);
			return "";
		}
	}

	/**
	 * The version of the downloaded native library, or "" when none is kept.
	 */
	public String getLocalVersion() {
		if (crtActivity == null) {
			return "";
		}
		SharedPreferences sp = crtActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(KEY_LOCAL_VERSION, "");
	}

	/**
	 * On first run no local version is kept yet: the package version is kept as the local one.
	 */
	public void initCheckVersion() {
		if (crtActivity == null) {
			return;
		}
		if ("".equals(getLocalVersion())) {
			String packageVersion = getPackageVersion();
			Log.i(TAG, "initCheckVersion: keep package version " + packageVersion + " as local version");
			crtActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(KEY_LOCAL_VERSION, packageVersion).commit();
		}
	}

	/**
	 * True when the package's dotted version is newer than the local one, part by part as numbers:
	 * "1.10.0" is newer than "1.9.0". A missing part counts as 0, and so does a non-numeric part.
	 */
	public boolean checkWholeUpdateStatus(String localVersion, String packageVersion) {
		String[] localParts = localVersion == null ? new String[0] : localVersion.split("\\.");
		String[] packageParts = packageVersion == null ? new String[0] : packageVersion.split("\\.");
		int count = Math.max(localParts.length, packageParts.length);
		for (int i = 0; i < count; i++) {
			long local = i < localParts.length ? parsePart(localParts[i]) : 0;
			long pkg = i < packageParts.length ? parsePart(packageParts[i]) : 0;
			if (pkg != local) {
				return pkg > local;
			}
		}
		return false;
	}

	private static long parsePart(String part) {
		try {
			return Long.parseLong(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
