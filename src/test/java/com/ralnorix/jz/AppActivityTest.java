/*
 * Tests AppActivity start-up and lifecycle, and a few utilities it uses, against a local test
 * server started before each test. The loadsDownloaded helper tells which native library a launch
 * loaded by looking for the downloaded file's path in /proc/self/maps; the four tests after it
 * combine stored version and launch extras. Other tests follow lifecycle calls into the login
 * template, the back-key exit dialog and the permission request flow.
 */
package com.ralnorix.jz;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.unisdk.base.UniSdkOpenApi;
import com.melvetro.unisdk.channel.miimpl.MiToUniSdkImpl;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.platform.LoginSdkManager;
import com.ralnorix.permissions.XXPermissions;
import com.utils.UpdateVersionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Cleared so the check below sees the strategy this launch sets, not one left by an
		// earlier test.
		ShadowCrashReport.strategy = null;
		server = TestSupport.startServer(60);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private AppActivity launch(Intent intent) {
		// setup() runs create, start and resume.
		return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
	}

	@Test
	public void gameStartLoadsConfigStartsServiceShowsLogosHidesBars() throws Exception {
		AppActivity a = launch(launcher());
		TestSupport.idle();
		assertTrue(a.isResumed());
		assertEquals("6000", PlatformConfig.getInstance().getData("game_id", null));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertEquals(FGService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(ShadowCrashReport.strategy.isUploadProcess());
		// Only these three flags are checked; other UI visibility bits are masked away.
		int bars = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(bars, a.getWindow().getDecorView().getSystemUiVisibility() & bars);
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ViewGroup content = a.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof org.cocos2dx.lib.Cocos2dxGLSurfaceView);
		View health = content.getChildAt(1);
		assertTrue(health instanceof ImageView);
		// Set before the first 2.1 s wait; after it the first ImageView is gone and another
		// ImageView takes its place, and after a second wait only the game view is left.
		PlatformConfig.getInstance().setData("channel_id", "1029");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertNull(health.getParent());
		assertTrue(content.getChildAt(1) instanceof ImageView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(1, content.getChildCount());
	}

	/** Launches with a downloaded library kept for version local; true when that library got loaded. */
	private boolean loadsDownloaded(String local, boolean extras) throws Exception {
		// Copies the library from java.library.path into files/library, the path this helper
		// treats as the downloaded copy.
		File so = new File(app.getFilesDir(), "library/libcocos2dcpp.so");
		so.getParentFile().mkdirs();
		Files.copy(Paths.get(System.getProperty("java.library.path"), "libcocos2dcpp.so"), so.toPath());
		// Stored local version the launch compares with the package version; the tests use 1.0.0
		// as equal to the package and 0.9.0 as older.
		app.getSharedPreferences("update_version", 0).edit().putString("local_version", local).commit();
		launch(extras ? launcher().putExtra("k", "v") : launcher());
		// /proc/self/maps lists files mapped into this process, so the path appears only if that
		// copy was loaded.
		return new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains(so.getCanonicalPath());
	}

	@Test
	public void equalVersionsLoadDownloadedLibrary() throws Exception {
		assertTrue(loadsDownloaded("1.0.0", false));
	}

	@Test
	public void newerPackageLoadsBundledLibrary() throws Exception {
		assertFalse(loadsDownloaded("0.9.0", false));
	}

	@Test
	public void launchWithExtrasLoadsDownloadedLibrary() throws Exception {
		assertTrue(loadsDownloaded("1.0.0", true));
	}

	@Test
	public void launchWithExtrasAndNewerPackageLoadsBundledLibrary() throws Exception {
		assertFalse(loadsDownloaded("0.9.0", true));
	}

	@Test
	public void packageVersionIsNewerByNumericParts() {
		UpdateVersionUtils u = UpdateVersionUtils.GetInstance();
		// Parts compare as numbers, so 10 beats 9 where a text compare would not; equal versions
		// count as not newer.
		assertTrue(u.checkWholeUpdateStatus("1.9.0", "1.10.0"));
		assertFalse(u.checkWholeUpdateStatus("1.10.0", "1.9.0"));
		assertFalse(u.checkWholeUpdateStatus("1.0.0", "1.0.0"));
	}

	@Test
	public void lifecycleReachesChannelTemplate() {
		final List<String> calls = new ArrayList<String>();
		// Replaces the login template with one that records each lifecycle call.
		LoginSdkManager.getInstance().loginSdk = new MiToUniSdkImpl() {
			public void onCreateGame(Activity x) { calls.add("create"); }
			public void onStartGame(Activity x) { calls.add("start"); }
			public void onRestartGame(Activity x) { calls.add("restart"); }
			public void onResumeGame(Activity x) { calls.add("resume"); }
			public void onPauseGame(Activity x) { calls.add("pause"); }
			public void onStopGame(Activity x) { calls.add("stop"); }
			public void onDestroy(Activity x) { calls.add("destroy"); }
			public void onConfigurationChanged(Configuration c) { calls.add("config"); }
		};
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, launcher()).setup();
		AppActivity a = game.get();
		Configuration turned = new Configuration(a.getResources().getConfiguration());
		turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		// Swaps width and height along with the orientation so the change looks like a real
		// rotation.
		turned.screenWidthDp = turned.screenHeightDp;
		turned.screenHeightDp = a.getResources().getConfiguration().screenWidthDp;
		// The same instance comes back, so the activity handles the change itself instead of being
		// recreated, and only "config" is recorded.
		assertSame(a, game.configurationChange(turned).get());
		game.pause().stop().restart().resume().pause().stop().destroy();
		TestSupport.idle();
		// restart is followed by start and resume, as the Android lifecycle runs it.
		assertEquals(Arrays.asList("create", "start", "resume", "config", "pause", "stop", "restart", "start",
				"resume", "pause", "stop", "destroy"), calls);
	}

	@Test
	public void lifecycleWithoutTemplateOnlyWarns() {
		// The activity is only built, not started; each of the six API calls must log one
		// LoginSdkManager warning.
		Activity a = Robolectric.buildActivity(TextActivity.class).get();
		UniSdkOpenApi api = UniSdkOpenApi.GetInstance();
		api.onStartGame(a);
		api.onRestartGame(a);
		api.onResumeGame(a);
		api.onPauseGame(a);
		api.onStopGame(a);
		api.onDestroy(a);
		TestSupport.idle();
		int warnings = 0;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("LoginSdkManager")) {
			warnings += l.type == Log.WARN ? 1 : 0;
		}
		assertEquals(6, warnings);
	}

	/**
	 * Sends a back key-down and returns the most recent dialog, expected to be the exit prompt.
	 */
	private AlertDialog pressBack(AppActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backKeyExitDialogEndsProcessOnlyOnConfirm() {
		AppActivity a = launch(launcher());
		// Cancel leaves the process alive; only the positive button kills it.
		pressBack(a).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		pressBack(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Starts the game and answers its permission request; the latest dialog shown after. */
	private AlertDialog answerPermissions(int result, boolean rationale) {
		AppActivity a = launch(launcher());
		ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
		String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		// Both permissions are asked in one request, in this order.
		assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE), Arrays.asList(asked));
		// The rationale flag is set before the answer so the permission code can tell a permanent
		// denial (denied, no rationale) from a plain one.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, rationale);
		a.getFragmentManager().findFragmentByTag(XXPermissions.PermissionFragment.TAG)
				.onRequestPermissionsResult(ask.requestCode, asked, new int[] { result, result });
		TestSupport.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void onlyPermanentDenialShowsDialogToSettings() {
		// Granted and denied-with-rationale show no dialog; only denied without rationale does.
		assertNull(answerPermissions(PackageManager.PERMISSION_GRANTED, false));
		assertNull(answerPermissions(PackageManager.PERMISSION_DENIED, true));
		AlertDialog dialog = answerPermissions(PackageManager.PERMISSION_DENIED, false);
		shadowOf(app).clearNextStartedActivities();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The settings page opens for this app's own package.
		assertEquals("package:com.ralnorix.wpjz.mi", settings.getDataString());
	}

	@Test
	public void textActivityShowsInstallLayout() {
		TextActivity a = Robolectric.buildActivity(TextActivity.class).setup().get();
		assertTrue(a.isResumed());
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("请安装游戏中心后继续", ((TextView) root.getChildAt(0)).getText().toString());
	}
}
