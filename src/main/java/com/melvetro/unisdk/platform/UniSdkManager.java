/*
 * Holds the SDK-wide context and screen orientation, and shows a timed logo over an activity. Both
 * the context and the orientation are set only by init, so anything reading getContext or
 * screenDirction needs init to have run first. setUniUid stores the server's user id and then
 * passes the shared platform data to the modules' login hook.
 */
package com.melvetro.unisdk.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvetro.unisdk.BuyingQuantity.UniBuyingQuantityReport;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.extendsUtils.UniExtendsManager;
import com.melvetro.unisdk.listener.UniShowLogoCallback;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.deviceid.DeviceID;

import java.io.InputStream;

public final class UniSdkManager {
	private static final String TAG = "UniSdkManager";
	/**
	 * How long the logo stays on screen: it is removed 2000 ms after it is added.
	 */
	private static final int LOGO_TIME_MS = 2000;

	private static UniSdkManager _instance;

	public static UniSdkManager getInstance() {
		if (_instance == null) {
			_instance = new UniSdkManager();
		}
		return _instance;
	}

	private Context context = null;
	/**
	 * The orientation code read from the config, 0 when the key is absent.
	 */
	public int screenDirction = 0;

	public Context getContext() {
		return context;
	}

	/**
	 * Loads the config, then starts the device id, the reports, the extension modules and the
	 * channel template, in that order.
	 */
	public void init(Activity act) {
		context = act;
		PlatformConfigLoader.ensureConfigLoaded();
		// A non-numeric value makes parseInt throw NumberFormatException, which ends init before
		// the device id and the later steps start.
		screenDirction = Integer.parseInt(PlatformConfig.getInstance().getData(UniSdkStaticContent.ORIENTATION_KEY, "0"));
		DeviceID.getInstance().init(act);
		UniBuyingQuantityReport.getInstance().initReport(act);
		UniExtendsManager.getInstance().init(act);
		LoginSdkManager.getInstance().init(act);
	}

	public void setUniUid(String uid) {
		UniPlatformData.getInstance().setUniUserId(uid);
		// The modules get the shared platform data object after the uid is stored, so they see the
		// new id.
		UniExtendsManager.getInstance().onLoginSuccess(UniPlatformData.getInstance());
	}

	/**
	 * Shows the asset image over the activity for about two seconds, then calls back. Posted, since
	 * it may be called before the activity has its content.
	 */
	public void showLogo(final Activity act, final String assetName, final UniShowLogoCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				final ImageView logo = new ImageView(act);
				// A missing asset or a failed decode is only logged; the empty ImageView is still
				// added and later removed, and the callback still fires.
				try {
					InputStream in = act.getAssets().open(assetName);
					logo.setImageBitmap(BitmapFactory.decodeStream(in));
					in.close();
				} catch (Exception e) {
					UniSdkLog.e(TAG, "showLogo: " + assetName, e);
				}
				act.addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// The same main-thread handler is used, so the removal and the callback run on the
				// UI thread 2000 ms after the view was added.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) logo.getParent()).removeView(logo);
						callback.onShowLogoCallback(assetName, 0);
					}
				}, LOGO_TIME_MS);
			}
		});
	}
}
