/*
 * Tests that the push receiver stores a token only from a successful register command: it
 * broadcasts command messages, then binds a user, which makes MiPushTokenBinder send the stored
 * token to User/rptToken on the test server.
 */
package com.melvetro.unisdk.push.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.jz.TestSupport;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UniMiMessageReceiverTest {
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		server = TestSupport.startServer(60);
		// Points report requests at the test server's port.
		PlatformConfig.getInstance().setData(UniSdkStaticContent.UNISDK_HOST, "http://127.0.0.1:" + TestSupport.PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Broadcasts a command message to this app's own package and idles so the receiver runs before
	 * the next step.
	 */
	private static void deliver(String command, String arg, long code) {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
		i.putExtra(PushMessageReceiver.EXTRA_COMMAND_MESSAGE,
				new MiPushCommandMessage(command, Collections.singletonList(arg), code, null));
		app.sendBroadcast(i);
		TestSupport.idle();
	}

	private String bind(String user) throws Exception {
		MiPushTokenBinder.getInstance().bindUser(user);
		// Waits for a report naming this user, since an earlier user's report may still be the
		// last one.
		assertTrue(TestSupport.waitFor(() -> server.last("User/rptToken") != null
				&& user.equals(server.last("User/rptToken").form.get("uni_user_id"))));
		return server.last("User/rptToken").form.get("token");
	}

	@Test
	public void onlyASuccessfulRegisterSetsTheToken() throws Exception {
		// A non-zero result code must not set a token.
		deliver("register", "bad", 70000001L);
		// Binding before any token exists sends no report, which the count of two below relies on.
		MiPushTokenBinder.getInstance().bindUser("U0");
		deliver("register", "T1", 0);
		assertEquals("T1", bind("U1"));
		deliver("set-alias", "A1", 0);
		deliver("subscribe-topic", "T2", 0);
		assertEquals("T1", bind("U2"));
		assertEquals(2, server.requests().size());
	}
}
