/*
 * Robolectric tests of WebTask's host list against a local SdkServer. send records each reply as
 * "id err body" and posts a form value that mixes CJK text with & and =, which the server must
 * receive intact. With CheckNextUrl on, a dead first host must give way to the next one while path
 * and query stay. With it off, the first failure must come back as a non-zero error. With no hosts
 * set, the URL must be used unchanged.
 */
package com.melvetro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.jz.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class WebTaskTest {
	private static final String IP = "{\"ret\":0,\"data\":{\"ip\":\"127.0.0.1\"}}";
	private SdkServer server;
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		server = TestSupport.startServer(60);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String send(String hosts, boolean next, String url) throws Exception {
		if (hosts != null) {
			PlatformConfig.getInstance().setData(UniSdkStaticContent.UNISDK_HOST, hosts);
		}
		got.clear();
		WebTask task = new WebTask(RuntimeEnvironment.getApplication(), (id, body, err) -> got.add(id + " " + err + " " + body), 5);
		task.CheckNextUrl = next;
		task.addPart(Collections.singletonMap("k", "大 &="));
		task.execute(url);
		assertTrue(TestSupport.waitFor(() -> !got.isEmpty()));
		return got.get(0);
	}

	@Test
	public void failsOverToTheNextHostKeepingPathAndQuery() throws Exception {
		int closed;
		// Port 0 lets the system pick a free port; closing the socket at once leaves a port that
		// refuses connections.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		String hosts = "http://127.0.0.1:" + closed + ",http://127.0.0.1:" + TestSupport.PORT;
		String url = "https://sdk.example/json.php?_c=Api&_f=getIp";
		assertEquals("5 0 " + IP, send(hosts, true, url));
		assertEquals("大 &=", server.last("Api/getIp").form.get("k"));
		// Id 5, any non-zero integer error, then an empty body.
		assertTrue(send(hosts, false, url).matches("5 -?[1-9]\\d* "));
		// Still one request: without CheckNextUrl the second send stopped at the closed port.
		assertEquals(1, server.requests().size());
	}

	@Test
	public void withoutHostsTheUrlGoesAsWritten() throws Exception {
		assertEquals("5 0 " + IP, send(null, true, "http://127.0.0.1:" + TestSupport.PORT + "/json.php?_c=Api&_f=getIp"));
	}
}
