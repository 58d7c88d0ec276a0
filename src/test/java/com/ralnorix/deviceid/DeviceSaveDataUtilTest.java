/*
 * Tests DeviceSaveDataUtil and DeviceID, which keep one id string in two files at
 * UniMicro/beeInfo: an app copy under getExternalFilesDir and a public copy under external
 * storage. Without storage permissions only the app copy is read, written and deleted; with them
 * each read reconciles the two copies. setUserHistoryData(true) makes a read prefer the public
 * copy.
 */
package com.ralnorix.deviceid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.ralnorix.jz.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceSaveDataUtilTest {
	private Activity act;
	private File app;
	private File pub;
	private DeviceSaveDataUtil util = new DeviceSaveDataUtil();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Makes Environment.isExternalStorageLegacy report true, so the public path is usable.
		ShadowEnvironment.setIsExternalStorageLegacy(true);
		act = Robolectric.buildActivity(Activity.class).setup().get();
		app = new File(act.getExternalFilesDir(null), "UniMicro/beeInfo");
		pub = new File(Environment.getExternalStorageDirectory(), "UniMicro/beeInfo");
	}

	private static void put(File f, String s) throws Exception {
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), s);
	}

	private static String text(File f) throws Exception {
		return f.exists() ? Files.readString(f.toPath()) : null;
	}

	private void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Test
	public void readDeviceIdKeepsTheFirstNewId() throws Exception {
		grant();
		DeviceID.getInstance().init(act);
		String id = DeviceID.getInstance().readDeviceID();
		// The id must be a UUID in its canonical text form.
		assertEquals(id, UUID.fromString(id).toString());
		assertEquals(id, DeviceID.getInstance().readDeviceID());
		assertEquals(id, text(app));
		assertEquals(id, text(pub));
	}

	@Test
	public void withoutPermissionsOnlyTheAppCopyCounts() throws Exception {
		put(pub, "P");
		// The public file exists but is ignored without permission, so the read is empty.
		assertEquals("", util.readStringFromFile(act));
		util.saveStringToFile(act, "A");
		assertEquals("A", util.readStringFromFile(act));
		util.deleteStringCatch(act);
		assertEquals("", util.readStringFromFile(act));
		assertEquals("P", text(pub));
	}

	@Test
	public void withPermissionsTheCopiesAreReconciled() throws Exception {
		grant();
		put(app, "A");
		assertEquals("A", util.readStringFromFile(act));
		assertEquals("A", text(pub));
		put(pub, "P");
		// By default the app copy wins and overwrites the public one.
		assertEquals("A", util.readStringFromFile(act));
		assertEquals("A", text(pub));
		put(pub, "P");
		util.setUserHistoryData(true);
		assertEquals("P", util.readStringFromFile(act));
		assertEquals("P", text(app));
		util.deleteStringCatch(act);
		assertNull(text(app));
		assertNull(text(pub));
		// Whitespace around the public value is trimmed, and the trimmed value is copied to the
		// app file.
		put(pub, " Q\n");
		assertEquals("Q", util.readStringFromFile(act));
		assertEquals("Q", text(app));
		util.saveStringToFile(act, "B");
		// A save writes both copies.
		assertEquals("B|B", text(app) + "|" + text(pub));
	}
}
