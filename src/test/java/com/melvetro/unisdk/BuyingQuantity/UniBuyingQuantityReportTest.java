/*
 * Robolectric tests of UniBuyingQuantityReport against a local SdkServer, with a test content
 * provider that serves the attribution row. Each test builds an Activity, starts UniSdkManager
 * with it, and then reads back the forms the server logged under their "rpt/" function names. They
 * check which ids travel with each report, and that reports still go out without the IP when the
 * server was down at the first lookup. They also check that the recharge report's ret code reaches
 * its listener: 0 on success, -1 once the server is gone.
 */
package com.melvetro.unisdk.BuyingQuantity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.melvetro.unisdk.channel.miimpl.MiChannelController;
import com.melvetro.unisdk.data.ChannelPayDataResult;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.ralnorix.deviceid.DeviceID;
import com.ralnorix.jz.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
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
public class UniBuyingQuantityReportTest {
	/** The app market's attribution row: the track id in column 4 when it has 5 columns. */
	public static class Track extends ContentProvider {
		/**
		 * setUp puts this back to 5; with 4 the row has no track column.
		 */
		static int cols = 5;

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Arrays.copyOf cuts both header and row to cols: with 4, column "e" and its "T" are
			// dropped.
			MatrixCursor c = new MatrixCursor(Arrays.copyOf(new String[] { "a", "b", "c", "d", "e" }, cols));
			c.addRow(Arrays.copyOf(new Object[] { "0", "1", "2", "3", "T" }, cols));
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private SdkServer server;
	private UniBuyingQuantityReport r;
	private final UniGameData g = new UniGameData();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		Track.cols = 5;
		Robolectric.buildContentProvider(Track.class).create("com.huawei.appmarket.commondata");
	}

	private void init(boolean withServer) throws Exception {
		// init(false) leaves the server null, so reports made before startServer find nothing
		// listening.
		if (withServer) {
			server = TestSupport.startServer(60);
		}
		UniSdkManager.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
		r = UniBuyingQuantityReport.getInstance();
	}

	private static boolean logged(String tag, String text) throws Exception {
		return TestSupport.waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text)));
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** The form of the n-th request fn the server got. */
	private Map<String, String> sent(String fn, int n) throws Exception {
		List<Map<String, String>> got = new ArrayList<>();
		// Rebuilt from scratch on each poll so no form is counted twice; the assert message names
		// fn when fewer than n arrive in time.
		assertTrue(fn, TestSupport.waitFor(() -> {
			got.clear();
			server.requests().stream().filter(q -> q.fn.equals(fn)).forEach(q -> got.add(q.form));
			return got.size() >= n;
		}));
		return got.get(n - 1);
	}

	@Test
	public void reportsWaitForTheIpLookupAndCarryTheIds() throws Exception {
		init(true);
		PlatformConfig.getInstance().setData("channel_id", "1010");
		UniSdkManager.getInstance().setUniUid("U7");
		g.setServerId("s1");
		g.setRoleId("r1");
		g.setRoleName("n1");
		r.reportLoadRes(g);
		r.reportRegister(g);
		r.reportEnterGame(g);
		r.reportCreatRole(g);
		String id = DeviceID.getInstance().readDeviceID();
		for (String fn : "updateResource registerAccount enterGame createRole".split(" ")) {
			Map<String, String> f = sent("rpt/" + fn, 1);
			// Expected: the looked-up IP, the device id, "T" from Track, then the account. Map.get
			// gives null for an absent key and it concatenates as "null", so updateResource must
			// carry no account while the other three carry U7.
			assertEquals(fn, "127.0.0.1|" + id + "|T|" + (fn.startsWith("u") ? null : "U7"),
					f.get("ipv6") + "|" + f.get("new_device_id") + "|" + f.get("hw_ad_info") + "|" + f.get("account"));
		}
		Map<String, String> f = sent("rpt/createRole", 1);
		assertEquals("s1|r1|n1", f.get("server_id") + "|" + f.get("role_id") + "|" + f.get("role_name"));
		Track.cols = 4;
		r.reportEnterGame(g);
		assertEquals("", sent("rpt/enterGame", 2).get("hw_ad_info"));
	}

	@Test
	public void withTheServerDownTheQueueStillDrainsWithoutIp() throws Exception {
		init(false);
		// Nothing listens yet, so this report fails; a WebTask log line naming updateResource
		// marks that attempt as done.
		r.reportLoadRes(g);
		assertTrue(logged("WebTask", "updateResource"));
		server = TestSupport.startServer(60);
		r.reportEnterGame(g);
		Map<String, String> f = sent("rpt/enterGame", 1);
		// Both are empty: the string is "" + "|" + "".
		assertEquals("|", f.get("ipv6") + "|" + f.get("hw_ad_info"));
		// One request in all: neither the IP lookup nor updateResource is sent again once the
		// server is up.
		assertEquals(1, server.requests().size());
	}

	@Test
	public void payReportHandsTheServersRetToItsListener() throws Exception {
		init(true);
		MiChannelController c = MiChannelController.getInstance();
		c.startLogin();
		assertTrue(TestSupport.waitFor(() -> c.loggedIn));
		// Making the order sends the first rpt/recharge, whose order_id the report below reuses.
		c.requestPayOrder(600, "n", "p", "x", g);
		ChannelPayDataResult p = new ChannelPayDataResult();
		p.setUniOrderId(sent("rpt/recharge", 1).get("order_id"));
		p.setMoney("600");
		assertTrue(logged(UniBuyingQuantityReport.TAG, "report recharge success"));
		int[] ret = { 1 };
		// The one-element array lets the lambda store the ret code; it starts at 1, so neither 0
		// nor -1 can pass by accident.
		r.reportPayForUni(p, x -> ret[0] = x);
		assertEquals(UniPlatformData.getInstance().getUniUserId(), sent("rpt/recharge", 2).get("account"));
		assertTrue(TestSupport.waitFor(() -> ret[0] == 0));
		server.stop();
		server = null;
		r.reportPayForUni(p, x -> ret[0] = x);
		assertTrue(TestSupport.waitFor(() -> ret[0] == -1));
	}
}
