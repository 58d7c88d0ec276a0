/*
 * Prints a text report of one app start: the launcher intent, the view tree, the requested
 * orientation, the first started service, the content after the logo delay, each request the test
 * server received, and log lines from two tags. It asserts nothing, and finally stops the server
 * even when a step throws.
 */
package com.ralnorix.jz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import server.SdkServer;

/**
 * Starts the app in its host (README: mvn -B -q test -Dtest=AppLaunch): the SDK server stand-in,
 * then AppActivity from the launcher intent, and prints what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
	@Test
	public void launch() throws Exception {
		SdkServer server = TestSupport.startServer(60);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			System.out.println("launcher intent: " + launcher);
			AppActivity activity = Robolectric.buildActivity(AppActivity.class, launcher).setup().get();
			// The result is ignored: if Api/getIp never arrives the run still prints what it has.
			TestSupport.waitFor(() -> server.last("Api/getIp") != null);
			TestSupport.idle();
			print("on screen", activity.getWindow().getDecorView(), "");
			System.out.println("requested orientation: " + activity.getRequestedOrientation());
			System.out.println("started service: " + shadowOf(app).getNextStartedService());
			// Runs the main looper 2.1 seconds ahead so the timed logo step has passed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			print("after the logo", activity.findViewById(android.R.id.content), "");
			for (SdkServer.Request r : server.requests()) {
				System.out.println("server got " + r.fn + " " + r.form);
			}
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				if (item.tag.equals("MiSdk") || item.tag.equals("LoginSdkManager")) {
					System.out.println("log " + item.tag + ": " + item.msg);
				}
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Prints the view, then its children recursively with two more spaces per level; only the top
	 * call passes a title, and views that are not VISIBLE are marked hidden.
	 */
	private static void print(String title, View view, String indent) {
		if (title != null) {
			System.out.println("== " + title);
		}
		System.out.println(indent + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(null, group.getChildAt(i), indent + "  ");
			}
		}
	}
}
