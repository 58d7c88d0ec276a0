/*
 * Tests PlatformConfigLoader.ensureConfigLoaded, which reads the config asset through FileUtils
 * and fills PlatformConfig, LoginSdkConfig and PaySdkConfig. When ShadowFileUtils.text is set it
 * replaces the asset's text, so a test feeds its own JSON; tearDown clears it. A test that loads
 * twice resets the static configLoaded flag in between.
 */
package com.melvetro.unisdk.platform;

import static org.junit.Assert.*;

import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.PaySdkConfig;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.SdkConfig;
import com.ralnorix.jz.TestSupport;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformConfigLoaderTest {
	/**
	 * Smallest config the loader accepts; single quotes become double quotes before use.
	 */
	private static final String MINI = "{'game_id':'7','game_name':'G','channel_id':'9','login_sdk':{'param_ext':'L'},"
			+ "'pay_sdk':{'param_ext':'P'},'request_url':{'beesdk':[],'unisdk':['http://a','http://b:1']}}";

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		ShadowFileUtils.text = null;
	}

	private static String get(SdkConfig c, String... keys) {
		StringBuilder b = new StringBuilder();
		for (String k : keys) {
			// Each value is followed by a bar, so the expected strings list values in the order
			// the keys are asked.
			b.append(c.getData(k, null)).append('|');
		}
		return b.toString();
	}

	private static void load(String json) {
		ShadowFileUtils.text = json.replace('\'', '"');
		assertTrue(PlatformConfigLoader.ensureConfigLoaded());
	}

	@Test
	public void loadsTheAssetOnceTheManagerHasAContext() throws Exception {
		// Before UniSdkManager has a context the load fails.
		assertFalse(PlatformConfigLoader.ensureConfigLoaded());
		// Sets the private context field by reflection instead of running the manager's init.
		Field f = UniSdkManager.class.getDeclaredField("context");
		f.setAccessible(true);
		f.set(UniSdkManager.getInstance(), RuntimeEnvironment.getApplication());
		assertTrue(PlatformConfigLoader.ensureConfigLoaded());
		String host = "http://127.0.0.1:" + TestSupport.PORT;
		assertEquals("6000|WPJZ|1004|1|" + host + "|" + host + "|||||||0|12|", get(PlatformConfig.getInstance(), "game_id",
				"game_name", "channel_id", "orientation", "beesdk_host", "unisdk_host", "reyun_appkey", "privacy_url",
				"agreement_url", "three_sdk_url", "three_report_array", "param_ext", "oaid_switch", "right_age"));
		assertEquals("com.melvetro.unisdk.channel.miimpl.MiToUniSdkImpl|2882303761500000000|5000000000000|1|",
				get(LoginSdkConfig.getInstance(), "sdk_class", "appid", "AppKEY", "pushSwitch"));
		assertEquals("com.melvetro.unisdk.channel.miimpl.MiToUniSdkImpl|", get(PaySdkConfig.getInstance(), "sdk_class"));
	}

	@Test
	public void hostsJoinedOrientationDefaultsAndPayParamExtWins() throws Exception {
		load(MINI);
		// An empty beesdk list gives an empty host, unisdk hosts are joined with commas,
		// orientation falls back to 0, and pay_sdk's param_ext wins over login_sdk's.
		assertEquals("0||http://a,http://b:1|P|", get(PlatformConfig.getInstance(), "orientation", "beesdk_host",
				"unisdk_host", "param_ext"));
		TestSupport.setStatic(PlatformConfigLoader.class.getName(), "configLoaded", false);
		load(MINI.replace("'param_ext':'P'", ""));
		assertEquals("L", PlatformConfig.getInstance().getData("param_ext", null));
	}

	@Test
	public void missingRequiredPartFailsAndIsTriedAgain() throws Exception {
		for (String key : new String[] { "game_id", "game_name", "channel_id", "login_sdk", "pay_sdk" }) {
			JSONObject o = new JSONObject(MINI.replace('\'', '"'));
			o.remove(key);
			ShadowFileUtils.text = o.toString();
			// Each missing required key makes the load return false, and the next call tries again
			// rather than remembering the failure.
			assertFalse(key, PlatformConfigLoader.ensureConfigLoaded());
		}
		load(MINI);
	}
}
