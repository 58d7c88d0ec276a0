/*
 * Polls the online check server from the main thread. start schedules the first check one interval
 * later, and each answer with ret 0 schedules the next. Each check is a WebTask carrying the game
 * id, the channel id and the user id. The running flag ties the loop to start and stop: an answer
 * that arrives after stop is dropped, so it can neither reschedule nor kick.
 */
package com.melvetro.unisdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melvetro.net.WebTask;
import com.melvetro.net.WebTaskListener;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the online check every interval while started; a refusal (ret != 0) stops the checks and
 * kicks the player.
 */
public final class UniSdkOnlineManager implements WebTaskListener {
	private static final String TAG = "UniSdkOnline";
	/**
	 * The id that every check's WebTask carries; onWebTaskFinish treats any answer it gets as an
	 * online check.
	 */
	private static final int TASK_ID_ONLINE = 7;

	public interface KickListener {
		void kick(String msg, int error);
	}

	private static UniSdkOnlineManager _instance;

	public static UniSdkOnlineManager getInstance() {
		if (_instance == null) {
			_instance = new UniSdkOnlineManager();
		}
		return _instance;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private String uniUserId;
	private int interval;
	private KickListener kickListener;
	private boolean running = false;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			WebTask task = new WebTask(activity, UniSdkOnlineManager.this, TASK_ID_ONLINE);
			Map<String, String> parts = new HashMap<String, String>();
			// The config ids fall back to "0" when absent; uni_user_id is whatever value start was
			// given.
			parts.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
			parts.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
			parts.put("uni_user_id", uniUserId);
			try {
				task.addPart(parts);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			task.execute(UniSdkStaticContent.ONLINE_URL);
		}
	};

	public void start(Activity act, String uniUserId, int intervalMs, KickListener listener) {
		// Clearing first means a second start replaces the schedule instead of running two loops
		// side by side.
		stop();
		this.activity = act;
		this.uniUserId = uniUserId;
		this.interval = intervalMs;
		this.kickListener = listener;
		running = true;
		handler.postDelayed(check, interval);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(check);
	}

	@Override
	public void onWebTaskFinish(int taskId, String result, int error) {
		if (!running) {
			return;
		}
		// A failed request hands over "", which JSONObject rejects, so ret stays 0 and the next
		// check is scheduled instead of a kick. A body without ret fails getInt in the same way.
		int ret = 0;
		String msg = "";
		try {
			JSONObject json = new JSONObject(result);
			ret = json.getInt("ret");
			msg = json.optString("msg");
		} catch (Exception e) {
			// No answer or no JSON: the check is tried again at the next interval.
			UniSdkLog.w(TAG, "online check: " + e);
		}
		// For example, {"ret":3,"msg":"x"} stops the loop and then calls kick("x", 3);
		// kickListener must be non-null by then.
		if (ret != 0) {
			stop();
			kickListener.kick(msg, ret);
		} else {
			handler.postDelayed(check, interval);
		}
	}
}
