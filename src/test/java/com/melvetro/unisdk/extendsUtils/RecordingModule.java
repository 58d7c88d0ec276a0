/*
 * Gives each test extension module one shared way to log its calls: each template callback here
 * appends the module's name, a dot and the callback name to the static calls list, so a test reads
 * the order across all modules from one list. The static on and subChannel fields are shared by
 * every subclass, so a test sets them before the manager looks modules up and must reset them
 * afterwards. getSubChannelId records nothing and returns subChannel.
 */
package com.melvetro.unisdk.extendsUtils;

import android.app.Activity;

import com.melvetro.unisdk.data.PayStartData;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.data.UniPrivacyData;
import com.melvetro.unisdk.extendsUtils.Data.UniAdParam;
import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniCommonExtendsTemplate;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdInitListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdLoadListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdRewardVideoListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniPrivacyDialogListener;

import java.util.ArrayList;
import java.util.List;

/** Test extension module: records "name.call" for each call; the subclasses load only while {@link #on}. */
public abstract class RecordingModule implements IUniCommonExtendsTemplate {
	/**
	 * Read by the subclasses' getInstance factories; while false they return null, so the manager
	 * finds no modules.
	 */
	public static boolean on;
	public static String subChannel;
	/**
	 * Static and never cleared here, so a test must clear it first or its order checks also see
	 * earlier tests' calls.
	 */
	public static final List<String> calls = new ArrayList<String>();
	private final String name;

	protected RecordingModule(String name) {
		this.name = name;
	}

	private void rec(String call) {
		calls.add(name + "." + call);
	}

	public void init(Activity a) { rec("init"); }
	public void payStart(PayStartData p, UniGameData g) { rec("payStart"); }
	public void onLevelUpEvent(UniGameData g) { rec("onLevelUpEvent"); }
	public void onCreatRoleEvent(UniGameData g) { rec("onCreatRoleEvent"); }
	public void onExitSdk(UniGameData g) { rec("onExitSdk"); }
	public void onRegisterFinish(UniGameData g) { rec("onRegisterFinish"); }
	public void onLoginSuccess(UniPlatformData d) { rec("onLoginSuccess"); }
	public void onPayClientSuccess() { rec("onPayClientSuccess"); }
	public void onResume(Activity a) { rec("onResume"); }
	public void showLogoSplash(Activity a, String f) { rec("showLogoSplash"); }
	public void showPrivacyPolicyDialog(Activity a, UniPrivacyDialogListener l, List<UniPrivacyData> p) { rec("showPrivacyPolicyDialog"); }
	public String getSubChannelId() { return subChannel; }
	public void initAd(Activity a, UniAdParam p, UniAdInitListener l) { rec("initAd"); }
	public void loadAdRewardVideo(UniAdParam p, UniAdLoadListener l) { rec("loadAdRewardVideo"); }
	public void showAdRewardVideo(UniAdParam p, UniAdRewardVideoListener l) { rec("showAdRewardVideo"); }
}
