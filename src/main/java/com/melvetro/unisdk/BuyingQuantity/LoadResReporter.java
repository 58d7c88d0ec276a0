/*
 * Queued resource-update report, the smallest of the reporters: it posts game, channel, both
 * device ids, sub-channel, hw_ad_info and ipv6 to the report endpoint with _f=updateResource, and
 * sends no account field.
 */
package com.melvetro.unisdk.BuyingQuantity;

import com.melvetro.net.WebTask;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.extendsUtils.UniExtendsManager;
import com.melvetro.unisdk.utils.UniSdkCommonUtils;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.deviceid.DeviceID;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class LoadResReporter implements UniBuyingQuantityReport.WaitRequest{
	final UniBuyingQuantityReport report;
	LoadResReporter(UniBuyingQuantityReport r){
		report = r;
	}

	@Override
	public final void send() {
		// REPORT_LOADRES makes the reply show up in onWebTaskFinish as the updateResource case.
		WebTask task = new WebTask(report.mActivity, report, UniBuyingQuantityReport.REPORT_LOADRES);
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		params.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		params.put("device_id", UniSdkCommonUtils.getPhoneId(report.mActivity));
		params.put("new_device_id", DeviceID.getInstance().readDeviceID());
		params.put("sub_channel_id", UniExtendsManager.getInstance().getSubChannelId());
		params.put("hw_ad_info", report.getHWTrackData());
		// report.ipv6 is "" when the lookup failed or answered with an empty body, so this field
		// is then sent empty.
		params.put("ipv6", report.ipv6);
		try {
			task.addPart(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.execute(report.getReportUrl() + "?_c=rpt&_f=updateResource");
	}
}
