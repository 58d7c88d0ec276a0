package com.ralnorix.jz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SdkServer;

/**
 * Test helpers: the SDK server stand-in on the config's port, a clean slate of the app's
 * singletons (Robolectric keeps static state between tests), and waiting on the main looper.
 */
public final class TestSupport {
	/** The port the config asset's request_url.unisdk names. */
	public static final int PORT = 18080;

	private static final String[] SINGLETONS = {
			"com.melvetro.unisdk.base.UniSdkOpenApi", "com.melvetro.unisdk.platform.UniSdkManager",
			"com.melvetro.unisdk.platform.LoginSdkManager", "com.melvetro.unisdk.platform.UniListenerManager",
			"com.melvetro.unisdk.platform.UniSdkOnlineManager", "com.melvetro.unisdk.data.PlatformConfig",
			"com.melvetro.unisdk.data.LoginSdkConfig", "com.melvetro.unisdk.data.PaySdkConfig",
			"com.melvetro.unisdk.data.UniPlatformData", "com.melvetro.unisdk.BuyingQuantity.UniBuyingQuantityReport",
			"com.melvetro.unisdk.extendsUtils.UniExtendsManager", "com.melvetro.unisdk.channel.miimpl.MiChannelController",
			"com.melvetro.unisdk.channel.miimpl.MiToUniSdkImpl", "com.melvetro.unisdk.push.mi.MiPushTokenBinder",
			"com.ralnorix.deviceid.DeviceID", "com.ralnorix.jz.platform.BeeSdkBaseTransit", "com.utils.UniSDKUitls",
			"com.utils.UpdateVersionUtils" };

	private TestSupport() {
	}

	public static SdkServer startServer(int minorMinutes, String... minorUids) throws Exception {
		return SdkServer.start(PORT, new HashSet<String>(Arrays.asList(minorUids)), minorMinutes);
	}

	/** Drops every singleton and the loaded config, so the next call builds them anew. */
	public static void reset() throws Exception {
		for (String name : SINGLETONS) {
			Class<?> cls = Class.forName(name);
			for (Field f : cls.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		setStatic("com.melvetro.unisdk.platform.PlatformConfigLoader", "configLoaded", false);
		((List<?>) getStatic("com.melvetro.unisdk.BuyingQuantity.UniBuyingQuantityReport", "waitRequestIpv6")).clear();
		TimeTickReceiver.setFirstRewardGet(false);
		TimeTickReceiver.setSecondRewardGet(false);
	}

	public static void setStatic(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	public static Object getStatic(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; false after ten seconds. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}
}
