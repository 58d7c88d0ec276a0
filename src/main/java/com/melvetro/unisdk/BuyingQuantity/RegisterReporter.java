/*
 * Queued account-registration report: send() logs, then posts game, channel, both device ids,
 * sub-channel, hw_ad_info, ipv6 and the current user id to the report endpoint with
 * _f=registerAccount. Every value is read from the shared report object and the platform
 * singletons when send() runs, which can be after the IPv6 lookup ends rather than when
 * reportRegister was called.
 */
package com.melvetro.unisdk.BuyingQuantity;

import com.melvetro.net.WebTask;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.extendsUtils.UniExtendsManager;
import com.melvetro.unisdk.utils.UniSdkCommonUtils;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.deviceid.DeviceID;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class RegisterReporter implements UniBuyingQuantityReport.WaitRequest{
	final UniBuyingQuantityReport report;
	RegisterReporter(UniBuyingQuantityReport r){
		report = r;
	}


	@Override
	public final void send() {
		// reportRegister logs the same text, so a queued request shows it twice: once when queued
		// and once when sent.
		UniSdkLog.d(UniBuyingQuantityReport.TAG, "reportRegister");
		WebTask task = new WebTask(report.mActivity, report, UniBuyingQuantityReport.REPORT_REGISTER);
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		params.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		params.put("device_id", UniSdkCommonUtils.getPhoneId(report.mActivity));
		params.put("new_device_id", DeviceID.getInstance().readDeviceID());
		params.put("sub_channel_id", UniExtendsManager.getInstance().getSubChannelId());
		params.put("hw_ad_info", report.getHWTrackData());
		params.put("ipv6", report.ipv6);
		params.put("account", UniPlatformData.getInstance().getUniUserId());

		try {
			task.addPart(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.execute(report.getReportUrl() + "?_c=rpt&_f=registerAccount");
	}
}
