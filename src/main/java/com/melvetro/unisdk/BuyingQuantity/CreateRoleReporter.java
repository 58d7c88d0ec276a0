/*
 * Queued role-creation report that keeps the shared report object and the game data given when it
 * was created. On send() it builds a form of game, channel, device, account and role fields and
 * posts it to the report endpoint with _f=createRole. The report object may hold it until the IPv6
 * lookup ends, so ipv6 and the other values are read when send() runs, not when it is queued.
 */
package com.melvetro.unisdk.BuyingQuantity;

import com.melvetro.net.WebTask;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.extendsUtils.UniExtendsManager;
import com.melvetro.unisdk.utils.UniSdkCommonUtils;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.deviceid.DeviceID;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class CreateRoleReporter implements UniBuyingQuantityReport.WaitRequest{
	final UniBuyingQuantityReport report;
	final UniGameData gameData;
	CreateRoleReporter(UniBuyingQuantityReport r, UniGameData data){
		report = r;
		gameData = data;
	}

	@Override
	public final void send() {
		// The REPORT_CREATROLE id comes back in the report's onWebTaskFinish, which logs success
		// when the reply's ret is 0.
		WebTask task = new WebTask(report.mActivity, report, UniBuyingQuantityReport.REPORT_CREATROLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		params.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		params.put("device_id", UniSdkCommonUtils.getPhoneId(report.mActivity));
		params.put("new_device_id", DeviceID.getInstance().readDeviceID());
		params.put("sub_channel_id", UniExtendsManager.getInstance().getSubChannelId());
		params.put("hw_ad_info", report.getHWTrackData());
		params.put("account", UniPlatformData.getInstance().getUniUserId());
		// Only this reporter adds server id, role id and role name, all read from the gameData
		// kept since construction.
		params.put("server_id", gameData.getServerId());
		params.put("role_id", gameData.getRoleId());
		params.put("role_name", gameData.getRoleName());
		params.put("ipv6", report.ipv6);

		try {
			task.addPart(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.execute(report.getReportUrl() + "?_c=rpt&_f=createRole");
	}
}
