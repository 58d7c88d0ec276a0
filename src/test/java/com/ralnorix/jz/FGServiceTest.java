/*
 * Checks that, while FGService is alive, a time-tick broadcast raises one notification at 12:10
 * and at 18:10 local time and none at other minutes. It also checks that the first-reward flag
 * turns off only the 12:10 reminder, and that destroying the service stops reminders. tickAt fakes
 * the local time by replacing the JVM's default time zone, so tearDown must put back the zone
 * saved at construction. TestSupport.reset clears the app singletons and both reward flags before
 * each test.
 */
package com.ralnorix.jz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FGServiceTest {
	/**
	 * Captured when the test object is built, before any tickAt call replaces the process-wide
	 * default zone, so tearDown restores the real one.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Sends a time tick while the local clock reads hour:minute (the real clock, moved by the zone). */
	private int tickAt(int hour, int minute) {
		long day = 86400000L;
		// This is the offset that makes the local time read hour:minute plus 30 seconds. For
		// example, if the real UTC time is 03:00:00 and the target is 12:10, the offset is
		// 43,800,000 + 30,000 - 10,800,000 = 33,030,000 ms, and the local clock reads 12:10:30.
		// Aiming at the middle of the minute leaves slack before the minute rolls over. floorMod
		// keeps the result within 0 to one day even when now is ahead of the target.
		long offset = Math.floorMod((hour * 60 + minute) * 60000L + 30000L - System.currentTimeMillis(), day);
		// Offsets over half a day are moved back by a day, so the zone ends up between -12 h and
		// +12 h; a 20 h offset becomes -4 h. The zone ID is only a label.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "T"));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		TestSupport.idle();
		// Counts every notification posted so far, then cancels them all, so each call reports
		// only what its own tick produced.
		int shown = shadowOf(nm).getAllNotifications().size();
		nm.cancelAll();
		return shown;
	}

	@Test
	public void remindsAt1210And1810UnlessCollectedUntilDestroyed() {
		// Only onCreate runs. All the ticks below are sent while this service instance is alive.
		ServiceController<FGService> service = Robolectric.buildService(FGService.class).create();
		assertEquals(1, tickAt(12, 10));
		assertEquals(1, tickAt(18, 10));
		// One minute early and one hour late both give nothing, so only the exact minutes trigger
		// a reminder.
		assertEquals(0, tickAt(12, 9));
		assertEquals(0, tickAt(13, 10));
		TimeTickReceiver.setFirstRewardGet(true);
		// With the first reward collected, 12:10 is silent, but 18:10 still reminds.
		assertEquals(0, tickAt(12, 10));
		assertEquals(1, tickAt(18, 10));
		// The flag is cleared before destroy, so the final zero can only come from destroying the
		// service, not from the flag.
		TimeTickReceiver.setFirstRewardGet(false);
		service.destroy();
		assertEquals(0, tickAt(12, 10));
	}
}
