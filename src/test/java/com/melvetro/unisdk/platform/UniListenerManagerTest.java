/*
 * Checks that UniListenerManager calls return quietly while their listeners are unset, that a pay
 * result reaches the pay listener once one is set, and that only a successful pay result sends a
 * recharge check to the test server.
 */
package com.melvetro.unisdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvetro.unisdk.utils.UniErrCode;
import com.ralnorix.jz.MainActivity;
import com.ralnorix.jz.TestSupport;
import com.ralnorix.jz.listeners.BeePayListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UniListenerManagerTest {
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		server = TestSupport.startServer(60);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void unsetListenersAreSkippedAndOnlyAPaidResultAsksTheServer() throws Exception {
		UniSdkManager.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get());
		UniListenerManager m = UniListenerManager.getInstance();
		// None of these listeners is set yet, so each call must return without effect.
		m.CallLoginResult("l", 0);
		m.CallLogoutResult("o", 0);
		m.CallPayGetOrderId("g", 0, "O1", "1");
		m.CallPayResult("p", UniErrCode.PAY_FAILED);
		final List<String> got = new ArrayList<String>();
		m.setPayListener(new BeePayListener() {
			public void onGetOrderSuccess(int code, String orderId) {
			}

			public void onPayFinished(int code, String msg) {
				got.add(code + " " + msg);
			}
		});
		// A success code both reaches the listener and starts the server check.
		m.CallPayResult("paid", UniErrCode.COMMON_SUCCESS);
		assertEquals("[0 paid]", got.toString());
		assertTrue(TestSupport.waitFor(() -> server.last("Ads/shouldReportRecharge") != null));
		assertEquals("6000", server.last("Ads/shouldReportRecharge").form.get("uni_game_id"));
		// Exactly one Ads/ request: the failed pay result above sent none.
		assertEquals(1, server.requests().stream().filter(r -> r.fn.startsWith("Ads/")).count());
	}
}
