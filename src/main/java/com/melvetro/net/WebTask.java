package com.melvetro.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.utils.FileUtils;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POSTs a UTF-8 form on a background thread and hands (taskId, body, error) to the listener on the
 * main thread; "" and a non-zero error when every host failed. When the config lists
 * request_url.unisdk hosts, the URL's scheme, host and port are replaced by the first of them, and
 * with CheckNextUrl a failed request goes on to the next.
 */
public class WebTask {
	private static final String TAG = "WebTask";
	private static final int TIMEOUT_MS = 10000;

	private final WebTaskListener listener;
	private final int taskId;
	private final StringBuilder form = new StringBuilder();

	public boolean CheckNextUrl = true;

	public WebTask(Context context, WebTaskListener listener, int taskId) {
		this.listener = listener;
		this.taskId = taskId;
	}

	public void addPart(Map<String, String> parts) throws UnsupportedEncodingException {
		for (Map.Entry<String, String> part : parts.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			String value = part.getValue() == null ? "" : part.getValue();
			form.append(URLEncoder.encode(part.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
	}

	public void execute(String... urls) {
		final List<String> targets = targetUrls(urls[0]);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = "";
				int error = -1;
				for (String url : targets) {
					try {
						body = post(url);
						error = 0;
						break;
					} catch (Exception e) {
						UniSdkLog.w(TAG, "request failed: " + url + " " + e);
					}
				}
				final String result = body;
				final int err = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onWebTaskFinish(taskId, result, err);
					}
				});
			}
		}).start();
	}

	private List<String> targetUrls(String url) {
		List<String> targets = new ArrayList<String>();
		String hosts = PlatformConfig.getInstance().getData(UniSdkStaticContent.UNISDK_HOST, "");
		if (TextUtils.isEmpty(hosts)) {
			targets.add(url);
			return targets;
		}
		// Path and query are kept; scheme, host and port come from the configured host.
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		String pathAndQuery = pathStart < 0 ? "/" : url.substring(pathStart);
		for (String host : hosts.split(",")) {
			targets.add(host.trim().replaceAll("/+$", "") + pathAndQuery);
			if (!CheckNextUrl) {
				break;
			}
		}
		return targets;
	}

	private String post(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			return FileUtils.readStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
