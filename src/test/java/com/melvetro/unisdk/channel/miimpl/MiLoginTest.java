/*
 * Robolectric tests of the channel login path, driven through BeeSdkBaseTransit with a
 * MainActivity and a local SdkServer. Listener calls land in one list as text, init's first, so
 * index 1 holds the login result and index 2 a later logout. A good login must keep the server's
 * uni_user_id and report the push token. A minor must be logged out once the server's allowed
 * minutes pass. A refused reply, or one without age, must fail the login.
 */
package com.melvetro.unisdk.channel.miimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.jz.MainActivity;
import com.ralnorix.jz.TestSupport;
import com.ralnorix.jz.platform.BeeSdkBaseTransit;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MiLoginTest {
	private SdkServer server;
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private Activity init() {
		Activity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeeSdkBaseTransit.getInstance().init(act, (c, m) -> got.add("init " + c), (c, m) -> got.add("logout " + c + " " + m));
		return act;
	}

	private void login(int minorMinutes, String... minors) throws Exception {
		server = TestSupport.startServer(minorMinutes, minors);
		BeeSdkBaseTransit.getInstance().login(init(), (c, m) -> got.add("login " + c + " " + m));
		// Two entries: the init result, then the login result.
		assertTrue(TestSupport.waitFor(() -> got.size() == 2));
	}

	private long online() {
		return server.requests().stream().filter(r -> r.fn.equals("User/online")).count();
	}

	@Test
	public void loginKeepsTheServerUidAndBindsThePushToken() throws Exception {
		login(60);
		assertEquals("login 0 {\"uni_user_id\":\"U1\",\"age\":18}", got.get(1));
		assertEquals("U1", UniPlatformData.getInstance().getUniUserId());
		assertTrue(TestSupport.waitFor(() -> server.last("User/rptToken") != null));
		// The token is read from the broadcast the push library sent, so the test checks against
		// whatever token was issued.
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> PushMessageReceiver.ACTION_RECEIVE_MESSAGE.equals(i.getAction())).findFirst().get();
		String token = ((MiPushCommandMessage) push.getSerializableExtra(PushMessageReceiver.EXTRA_COMMAND_MESSAGE))
				.getCommandArguments().get(0);
		assertEquals("U1", server.last("User/rptToken").form.get("uni_user_id"));
		assertEquals(token, server.last("User/rptToken").form.get("token"));
	}

	@Test
	public void minorIsKickedWhenTheAllowedTimeIsUsedUp() throws Exception {
		// One allowed minute, with the channel's login uid listed as a minor.
		login(1, String.valueOf(MiCommplatform.loginUid));
		// 59 900 ms of looper time plus 300 ms of real time for any request to leave: no online
		// check may go out before the full minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59900));
		Thread.sleep(300);
		assertEquals(0, online());
		// These 100 ms complete 60 000 ms; the first check is now due and goes out with U1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(TestSupport.waitFor(() -> online() == 1));
		assertEquals("U1", server.last("User/online").form.get("uni_user_id"));
		// The next check is posted when the answer arrives: move the clock on while waiting.
		assertTrue(TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return got.size() == 3;
		}));
		assertEquals("logout 0 logout Success", got.get(2));
		// Two checks in all: the one at the minute mark and the one posted after its answer, which
		// brought the logout.
		assertEquals(2, online());
	}

	@Test
	public void refusedOrIncompleteLoginFails() throws Exception {
		init();
		UniListenerManager.getInstance().setLoginListener((c, m) -> got.add("login " + c + " " + m));
		// Calls the finish callback directly with a refusing reply and error 0, with no network
		// involved.
		MiChannelController.getInstance().onWebTaskFinish(UniSdkStaticContent.TASK_ID_LOGIN, "{\"ret\":1,\"msg\":\"banned\"}", 0);
		assertEquals("banned", ShadowToast.getTextOfLatestToast());
		assertEquals("login " + UniErrCode.LOGIN_RESULT_FAILED + " {\"ret\":1,\"msg\":\"banned\"}", got.get(1));
		assertFalse(MiChannelController.getInstance().loggedIn);
		// ret 0 but no age field: still a failure, and loggedIn stays false.
		String noAge = "{\"ret\":0,\"data\":{\"uni_user_id\":\"U2\"}}";
		MiChannelController.getInstance().onWebTaskFinish(UniSdkStaticContent.TASK_ID_LOGIN, noAge, 0);
		assertEquals("login " + UniErrCode.LOGIN_RESULT_FAILED + " " + noAge, got.get(2));
		assertFalse(MiChannelController.getInstance().loggedIn);
	}
}
