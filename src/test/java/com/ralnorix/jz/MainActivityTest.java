package com.ralnorix.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvetro.unisdk.channel.miimpl.MiChannelController;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.wpjz.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private SdkServer server;
	private MainActivity act;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Sixty minor minutes and no minor uids are given, so every login is answered as an adult,
		// with age 18.
		server = TestSupport.startServer(60);
		// setup() takes the activity through create, start and resume, which the first test checks
		// with isResumed.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		TestSupport.idle();
	}

	/**
	 * Keeps only BeeSdk messages that begin with " on", which are the listener callbacks, in the
	 * order they were logged.
	 */
	private static List<String> payLog() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("BeeSdk")) {
			if (i.msg.startsWith(" on")) {
				out.add(i.msg);
			}
		}
		return out;
	}

	/**
	 * Needs an exact, whole-message match under the given tag.
	 */
	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
			if (i.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void buttonsDriveTheSdk() throws Exception {
		assertTrue(act.isResumed());
		click(R.id.init_bt);
		assertEquals("初始化结束: code = 0  msg = Xiao Mi init Success", ShadowToast.getTextOfLatestToast());
		click(R.id.login_bt);
		// Polls until the toast text starts with 登录 (login), giving up after ten seconds. The init
		// toast is still the latest one until then, so the text is never null inside the check.
		assertTrue(TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("登录")));
		// U1 comes from the fresh server numbering users from 1. Age 18 comes from having no minor
		// uids.
		assertEquals("登录结束: code = 0  msg = {\"uni_user_id\":\"U1\",\"age\":18}", ShadowToast.getTextOfLatestToast());
		click(R.id.logout_bt);
		assertEquals("注销结束: code = 0  msg = logout Success", ShadowToast.getTextOfLatestToast());

		click(R.id.pay_bt);
		assertTrue(TestSupport.waitFor(() -> payLog().size() == 2));
		assertEquals(Arrays.asList(" onGetOrderSuccess code = 0msg = ORD100001",
				" onPayFinished code = " + UniErrCode.PAY_FAILED + "msg = MiSdk"), payLog());
		// Reads the most recent Pay/order request, so the check covers what the pay button
		// actually sent, including the U1 returned by login.
		Map<String, String> f = server.last("Pay/order").form;
		assertEquals(Arrays.asList("U1", "10", "100001", "大宝剑", "customData", "10001", "10000001"),
				Arrays.asList(f.get("uni_user_id"), f.get("amount"), f.get("product_id"), f.get("product_name"),
						f.get("custom_data"), f.get("game_role_id"), f.get("server_id")));

		click(R.id.show_float_bt);
		click(R.id.hide_float_bt);
		// The float buttons are checked only through these LoginSdkManager log lines.
		assertTrue(logged("LoginSdkManager", "showFloatBtn : 调用底层sdk"));
		assertTrue(logged("LoginSdkManager", "hideFloatBtn : 调用底层sdk"));
	}

	@Test
	public void refusedOrUnreadableOrderFailsThePayment() throws Exception {
		// No login happens here, so the server does not know the order's uni_user_id and refuses
		// it with code 1002.
		click(R.id.init_bt);
		click(R.id.pay_bt);
		// Waiting for the first pay callback is enough, because the refusal produces only
		// onPayFinished and no order-success line.
		assertTrue(TestSupport.waitFor(() -> !payLog().isEmpty()));
		assertEquals("unknown uni_user_id", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(" onPayFinished code = " + UniErrCode.PAY_FAILED + "msg = unknown uni_user_id"),
				payLog());
		// Hands the controller an empty order answer directly, bypassing the server. The test
		// expects a second PAY_FAILED callback with an empty message.
		MiChannelController.getInstance().onWebTaskFinish(UniSdkStaticContent.TASK_ID_ORDER, "", 1);
		assertEquals(" onPayFinished code = " + UniErrCode.PAY_FAILED + "msg = ", payLog().get(1));
	}
}
