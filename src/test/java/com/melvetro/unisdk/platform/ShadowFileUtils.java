package com.melvetro.unisdk.platform;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.melvetro.unisdk.utils.FileUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Hands out the test's config text when one is set (the asset is fixed in the resource apk). */
@Implements(FileUtils.class)
public class ShadowFileUtils {
	public static String text;

	@Implementation
	protected static String readFileToString(Context context, String assetName) {
		return text != null ? text : reflector(Real.class).readFileToString(context, assetName);
	}

	@ForType(FileUtils.class)
	interface Real {
		@Static
		@Direct
		String readFileToString(Context context, String assetName);
	}
}
