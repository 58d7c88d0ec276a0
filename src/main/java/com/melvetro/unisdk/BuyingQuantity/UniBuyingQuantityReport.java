/*
 * Sends install-funnel and payment reports to the SDK's report server and fetches the device's
 * IPv6 address once, so the address can be attached to them. initReport stores the activity and
 * starts the lookup. While the lookup runs, load, register, enter-game and create-role reports
 * wait in a queue of WaitRequest objects. onWebTaskFinish flushes that queue once the lookup
 * answers, whether it worked or not. Each WebTask carries an id that onWebTaskFinish uses to pick
 * a branch. Payment reports skip the queue.
 */
package com.melvetro.unisdk.BuyingQuantity;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melvetro.net.WebTask;
import com.melvetro.net.WebTaskListener;
import com.melvetro.unisdk.data.ChannelPayDataResult;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.data.UniPlatformData;
import com.melvetro.unisdk.utils.UniSdkCommonUtils;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.deviceid.DeviceID;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UniBuyingQuantityReport implements WebTaskListener {
	public static String TAG = "BuyingQuantityReport";

	private static UniBuyingQuantityReport _instance;

	public static UniBuyingQuantityReport getInstance()
	{
		if(_instance==null)
		{
			_instance = new UniBuyingQuantityReport();
		}

		return _instance;
	}

	/**
	 * Starts empty and is set only from a successful IPv6 reply, so reports sent before or without
	 * one carry an empty ipv6 field.
	 */
	String ipv6 ="";

	public Activity mActivity=null;

	/**
	 * Must run before any report, because every report method returns at once while mActivity is
	 * null. The lookup starts only on the first call with a non-null activity.
	 */
	public void initReport(Activity activity){
		this.mActivity = activity;

		requestIpv6();
	}

	/**
	 * Task ids passed to WebTask and matched in onWebTaskFinish; together with REQUEST_IPV6 (106)
	 * they must stay distinct.
	 */
	static int REPORT_LOADRES = 101;
	static int REPORT_REGISTER = 102;
	static int REPORT_ENTERGAME = 103;
	static int REPORT_CREATROLE = 104;
	private static int REPORT_PAY = 105;

	final String getReportUrl()
	{
		return UniSdkStaticContent.BASE_URL + "json.php";
	}

	public void reportLoadRes(UniGameData gamedata)
	{
		if (mActivity == null) {
			return;
		}
		UniSdkLog.d(TAG, "reportLoadRes");
		waitIpv6(new LoadResReporter(this));

	}

	public void reportRegister(UniGameData gamedata)
	{
		if (mActivity == null) {
			return;
		}
		UniSdkLog.d(TAG, "reportRegister");
		waitIpv6(new RegisterReporter(this));
	}

	/**
	 * Only this report passes gamedata on, for the server and role fields.
	 */
	public void reportCreatRole(UniGameData gamedata)
	{
		if (mActivity == null) {
			return;
		}
		UniSdkLog.d(TAG, "reportCreatRole");
		waitIpv6(new CreateRoleReporter(this, gamedata));

	}

	public void reportEnterGame(UniGameData gamedata)
	{
		if (mActivity == null) {
			return;
		}
		UniSdkLog.d(TAG, "reportEnterGame");
		waitIpv6(new EnterGameReporter(this));

	}

	public static interface PayReportListener{
		void onReport(int ret);
	}

	public PayReportListener payReportListener = null;

	/**
	 * Stores the listener before sending so onWebTaskFinish can pass on the result. It stays set
	 * afterwards, so a later direct reportPay call also reaches it.
	 */
	public void reportPayForUni(ChannelPayDataResult payResult, PayReportListener listener){
		this.payReportListener = listener;
		reportPay(payResult);
	}
	public void reportPay(ChannelPayDataResult payResult)
	{
		if (mActivity == null) {
			return;
		}
		WebTask task = new WebTask(mActivity, this, REPORT_PAY);
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		params.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		params.put("device_id", UniSdkCommonUtils.getPhoneId(mActivity));
		params.put("new_device_id", DeviceID.getInstance().readDeviceID());
		params.put("account", UniPlatformData.getInstance().getUniUserId());
		params.put("server_id", payResult.getServerId());
		params.put("role_id", payResult.getRoleId());
		params.put("order_id", payResult.getUniOrderId());
		params.put("money", payResult.getMoney());
		// Payment is not queued behind the lookup, so this is "" while the lookup is still
		// running.
		params.put("ipv6", ipv6);

		try {
			task.addPart(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		task.execute(getReportUrl() + "?_c=rpt&_f=recharge");
	}

	public static interface WaitRequest{
		public void send();
	}

	private static List<WaitRequest> waitRequestIpv6 = new ArrayList<WaitRequest>();

	/**
	 * Sends every queued request in order, empties the queue and marks the lookup finished (state
	 * 2), so later reports go straight out through waitIpv6.
	 */
	private void callAllWaitReq(){
		UniSdkLog.d(TAG, "IPV6请求完成");
		for(int i=0;i<waitRequestIpv6.size(); i++){
			waitRequestIpv6.get(i).send();
		}
		waitRequestIpv6.clear();
		requestIpv6State=2;
	}

	/**
	 * Lookup state: 0 not started, 1 running, 2 finished (with or without an address); waitIpv6
	 * queues only in state 1.
	 */
	private int requestIpv6State = 0;

	private void requestIpv6(){
		if(requestIpv6State!=0){
			return;
		}
		if(mActivity==null){
			return;
		}
		UniSdkLog.d(TAG, "requestIpv6");
		requestIpv6State=1;
		WebTask task = new WebTask(mActivity, this, REQUEST_IPV6);
		task.CheckNextUrl = false;
		task.execute("http://ipv6-api.example/json.php?_c=Api&_f=getIp");
	}
	private void waitIpv6(WaitRequest request){
		if(requestIpv6State==1){
			waitRequestIpv6.add(request);
		}else{
			request.send();
		}
	}

	private static int REQUEST_IPV6 = 106;

	@Override
	public void onWebTaskFinish(int webTaskid, String result, int error) {
		// A null or empty body counts as failure: a set pay listener gets -1, and a failed lookup
		// still flushes the queue, so waiting reports go out with an empty ipv6.
		if (result == null || "".equals(result)) {
			if (webTaskid == REPORT_PAY) {
				if(payReportListener!=null){
					payReportListener.onReport(-1);
				}
			}
			if (webTaskid == REQUEST_IPV6) {
				callAllWaitReq();
			}
			return;
		}
		UniSdkLog.d(TAG, "onWebTaskFinish:" + result);

		// ret stays -1 when the body is not JSON or has no integer ret, so such replies take each
		// branch's failure path; json is non-null whenever ret is 0.
		int ret = -1;
		JSONObject json = null;
		try {
			json = new JSONObject(result);
			ret = json.getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (webTaskid == REPORT_LOADRES) {
			if (ret == 0) {
				UniSdkLog.d(TAG, "report updateResource success");
			}
		}else if (webTaskid == REPORT_REGISTER) {
			if (ret == 0) {
				UniSdkLog.d(TAG, "report registerAccount success");
			}
		}
		else if (webTaskid == REPORT_ENTERGAME) {
			if(ret==0)
			{
				UniSdkLog.d(TAG, "report enterGame success");
			}
		}
		else if (webTaskid == REPORT_CREATROLE)
		{
			if(ret==0)
			{
				UniSdkLog.d(TAG, "report createRole success");
			}
		}
		else if(webTaskid == REPORT_PAY)
		{
			if(ret==0)
			{
				UniSdkLog.d(TAG, "report recharge success");
			}
			if(payReportListener!=null){
				payReportListener.onReport(ret);
			}
		}
		else if(webTaskid == REQUEST_IPV6){
			if(ret!=0){
				UniSdkLog.e(TAG,"请求ipv6 失败");
			}else{
				try {
					// Expects {"ret":0,"data":{"ip":...}}; a missing data object or ip key is
					// caught and leaves ipv6 unchanged.
					JSONObject data = json.getJSONObject("data");
					ipv6 = data.getString("ip");
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		// Flushing after the branch above lets queued reports pick up the address just stored.
		if(webTaskid == REQUEST_IPV6){
			callAllWaitReq();
		}
	}

	/**
	 * Returns the track id read from a content provider, or "" when there is no activity, the
	 * channel id is not "1010", no cursor comes back, the row has too few columns, the query
	 * throws, or the value is empty.
	 */
	final String getHWTrackData() {
		if(mActivity == null){
			return "";
		}
		String packageName = mActivity.getPackageName();
		//非华为渠道不需要获取归因信息
		if(!"1010".equals(PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"))){
			return "";
		}
		UniSdkLog.i(TAG, "getHWTrackData");
		Cursor cursor = null;
		String trackId = null;
		Uri uri = Uri.parse(PROVIDER_URI);
		ContentResolver contentResolver = mActivity.getContentResolver();
		String[] selectionArgs = { packageName };
		try {
			cursor = contentResolver.query(uri, null, null, selectionArgs, null);
			if (cursor != null) {
				cursor.moveToFirst();
				UniSdkLog.i(TAG, "packageName= " + packageName);
				if (cursor.getColumnCount() > INDEX_TRACKID) {
					trackId = cursor.getString(INDEX_TRACKID);
				} else {
					UniSdkLog.i(TAG, "不支持归因信息");
				}
			} else {
				UniSdkLog.i(TAG, "cursor==null ");
			}
		} catch (Exception er) {
			UniSdkLog.e(TAG, "查询归因异常",er);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if(!TextUtils.isEmpty(trackId))
		{
			return trackId;
		}
		return "";

	}

	/**
	 * 数据库接口相关常量
	 */
	private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
	private static final int INDEX_ENTER_AG_TIME = 1;
	private static final int INDEX_INSTALLED_FINISH_TIME = 2;
	private static final int INDEX_START_DOWNLOAD_TIME = 3;
	/**
	 * Column 4 is read only when the cursor has at least 5 columns, since the check is
	 * getColumnCount() > 4.
	 */
	private static final int INDEX_TRACKID = 4;
}
