/*
 * Drives UniExtendsManager with the recording modules switched off or on, and checks through
 * RecordingModule.calls and the logged warnings which modules each call reaches and in what order.
 * callAll makes every manager call once, ends with a pay check answered true, then idles. tearDown
 * puts the shared static flags back, since later tests read them.
 */
package com.melvetro.unisdk.extendsUtils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Log;

import com.melvetro.unisdk.BuyingQuantity.UniBuyingQuantityReport;
import com.melvetro.unisdk.channel.miimpl.MiChannelController;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.extendsUtils.Data.UniAdParam;
import com.melvetro.unisdk.extendsUtils.Data.UniAdPlatform;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.ralnorix.jz.TestSupport;
import com.utils.UniSDKUitls;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UniExtendsManagerTest {
	/**
	 * Events every loaded module receives, in the order callAll sends them.
	 */
	private static final String EVENTS = "init onResume onLoginSuccess onExitSdk onCreatRoleEvent onLevelUpEvent onRegisterFinish payStart";
	private static final List<String> calls = RecordingModule.calls;
	private SdkServer server;
	private Activity act;
	private UniExtendsManager m;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		calls.clear();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		RecordingModule.on = false;
		RecordingModule.subChannel = null;
		// Puts back the pay result one test sets to 0, so later tests run with the value they
		// expect.
		MiCommplatform.payResultCode = -18003;
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * True when the manager logged a warning under its tag whose text starts with msg.
	 */
	private boolean warned(String msg) {
		return ShadowLog.getLogsForTag("UniExtendsManager").stream().anyMatch(l -> l.type == Log.WARN && l.msg.startsWith(msg));
	}

	/** Every call of the manager, the CSJ or YLH ad calls as asked, and the pay check answered true. */
	private void callAll(UniAdPlatform ad) {
		UniGameData g = new UniGameData();
		m = UniExtendsManager.getInstance();
		m.init(act);
		m.onResume(act);
		m.onLoginSuccess(UniPlatformData.getInstance());
		m.onExitSdk(g);
		m.onCreatRoleEvent(g);
		m.onLevelUpEvent(g);
		m.onRegisterFinish(g);
		m.payStart(null, g);
		m.showLogoSplash(act, "logo.png");
		m.showPrivacyPolicyDialog(act, null, null);
		UniAdParam p = new UniAdParam(ad);
		m.initAd(act, p, null);
		m.loadAdRewardVideo(p, null);
		m.showAdRewardVideo(p, null);
		// An answer with ret 0 and data true is the one shape that passes onPayClientSuccess on to
		// modules; payCheckRunsOnlyOnRetZeroAndDataTrue covers the other shapes.
		new PayReportListener(m).onWebTaskFinish(1, "{\"ret\":0,\"data\":true}", 0);
		TestSupport.idle();
	}

	@Test
	public void withoutModulesEachCallWarns() {
		UniExtendsManager.getInstance().onResume(act);
		// The very first call, before any init, warns that the activity is still null.
		assertTrue(warned("onResume _act == null"));
		callAll(UniAdPlatform.CSJ);
		// Each warning starts with the call name and " : "; the load call logs as
		// LoadAdRewardVideo, with a capital L.
		for (String c : (EVENTS + " showLogoSplash showPrivacyPolicyDialog initAd LoadAdRewardVideo showAdRewardVideo onPayClientSuccess").split(" ")) {
			assertTrue(c, warned(c + " : "));
		}
		assertEquals("", m.getSubChannelId());
	}

	@Test
	public void modulesGetEventsInLoadOrderAndAdCallsByPlatform() {
		RecordingModule.on = true;
		// Two rounds: the CSJ round's ad calls reach the csj module, while the YLH round's reach
		// no module and only warn, as the expected list and warnings below show.
		callAll(UniAdPlatform.CSJ);
		callAll(UniAdPlatform.YLH);
		String once = "";
		for (String c : (EVENTS).split(" ")) {
			// Per event the order is core, qty, csj: the order the manager loads the modules in.
			once += "core." + c + ", qty." + c + ", csj." + c + ", ";
		}
		once += "core.showLogoSplash, core.showPrivacyPolicyDialog, ";
		String pay = "core.onPayClientSuccess, qty.onPayClientSuccess, csj.onPayClientSuccess";
		assertEquals("[" + once + "csj.initAd, csj.loadAdRewardVideo, csj.showAdRewardVideo, " + pay + ", " + once + pay + "]",
				calls.toString());
		assertTrue(warned("initAd : ") && warned("LoadAdRewardVideo : ") && warned("showAdRewardVideo : "));
		// While subChannel is null the manager returns an empty string; once a module returns a
		// value it is passed through.
		assertEquals("", m.getSubChannelId());
		RecordingModule.subChannel = "S9";
		assertEquals("S9", m.getSubChannelId());
	}

	@Test
	public void payCheckRunsOnlyOnRetZeroAndDataTrue() {
		RecordingModule.on = true;
		m = UniExtendsManager.getInstance();
		m.init(act);
		calls.clear();
		// Empty text, non-JSON text, data false, ret not 0 and missing data; none may reach
		// onPayClientSuccess.
		for (String answer : new String[] { "", "x", "{'ret':0,'data':false}", "{'ret':1,'data':true}", "{'ret':0}" }) {
			new PayReportListener(m).onWebTaskFinish(1, answer.replace('\'', '"'), 0);
		}
		TestSupport.idle();
		assertEquals("[]", calls.toString());
	}

	@Test
	public void paidOrderIsCheckedWithTheServerAndReportsCarryTheSubChannel() throws Exception {
		RecordingModule.on = true;
		RecordingModule.subChannel = "S9";
		server = TestSupport.startServer(60);
		UniSdkManager.getInstance().init(act);
		UniSDKUitls.GetInstance().getGameData().setServerId("s1");
		MiChannelController c = MiChannelController.getInstance();
		c.startLogin();
		// waitFor polls until the controller reports it is logged in.
		assertTrue(TestSupport.waitFor(() -> c.loggedIn));
		MiCommplatform.payResultCode = 0;
		c.requestPayOrder(600, "n", "p", "x", new UniGameData());
		assertTrue(TestSupport.waitFor(() -> calls.contains("csj.onPayClientSuccess")));
		Map<String, String> f = server.last("Ads/shouldReportRecharge").form;
		// The recharge check carries the unified user id and the server id set above.
		assertEquals(UniPlatformData.getInstance().getUniUserId() + "|s1", f.get("account_id") + "|" + f.get("server_id"));
		assertTrue(calls.toString().endsWith("csj.onLoginSuccess, core.onPayClientSuccess, qty.onPayClientSuccess, csj.onPayClientSuccess]"));
		UniBuyingQuantityReport.getInstance().reportEnterGame(new UniGameData());
		assertTrue(TestSupport.waitFor(() -> server.last("rpt/enterGame") != null));
		// The sub-channel id the csj module returns shows up in a later report.
		assertEquals("S9", server.last("rpt/enterGame").form.get("sub_channel_id"));
	}
}
