package com.ralnorix.jz;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps a TimeTickReceiver registered while it runs: ACTION_TIME_TICK reaches only receivers
 * registered in code, never one declared in the manifest.
 */
public class FGService extends Service {

	private TimeTickReceiver timeTickReceiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("FG", "FGService onCreate");
		timeTickReceiver = new TimeTickReceiver();
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public void onDestroy() {
		Log.i("FG", "FGService onDestroy");
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
		super.onDestroy();
	}
}
