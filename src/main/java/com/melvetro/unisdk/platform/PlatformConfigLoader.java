/*
 * Loads the platform configuration JSON file and spreads it over three shared singletons:
 * top-level keys go to PlatformConfig, the login SDK object to LoginSdkConfig and the payment SDK
 * object to PaySdkConfig. ensureConfigLoaded is the entry point and caches only a fully successful
 * load, so a failed one is tried again on the next call. Parsing runs in separate try blocks, each
 * of which turns an exception into a false result while later blocks still run, so one missing
 * section does not stop the others from being applied.
 */
package com.melvetro.unisdk.platform;

import android.util.Log;

import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.PaySdkConfig;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.utils.FileUtils;
import com.melvetro.unisdk.utils.JsonUtils;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理平台参数的加载
 */
public final class PlatformConfigLoader 
{
	/**
	 * 将json数组转换成以逗号分隔的字符串
	 */
	private static String jsonArrayToString(JSONArray arr) {
		// Joins the array items with commas, e.g. ["a","b","c"] becomes "a,b,c" and an empty array
		// gives an empty string; if reading an item throws, the items joined so far are returned.
		String str = "";
		try {
			for (int i = 0; i < arr.length(); ++i) {
				if (i == 0) {
					str += arr.getString(i);
				} else {
					str += ",";
					str += arr.getString(i);
				}
			}
		} catch (Exception e) {
			UniSdkLog.e(logTag, "jsonArrayToString", e);
		}
		return str;
	}

	/**
	 * Set only when loadConfigFromFile reports full success; while false, every call to
	 * ensureConfigLoaded reads and parses the file again.
	 */
	private static boolean configLoaded = false; 
	
	/** 读取配置文件 */
	public static boolean ensureConfigLoaded() 
	{			
		if(!configLoaded)
		{			
			configLoaded = loadConfigFromFile(UniSdkStaticContent.OP_CONFIG_FILE);
		}
		return configLoaded;
	}
	
	/**
	 * 从配置文件中读取SDK参数
	 * 
	 * @return 是否全部读取成功
	 */
	private static boolean loadConfigFromFile(String configFileName)
	{
		JSONObject jsonObj = null;
		JSONObject loginSdk = null;
		JSONObject paySdk = null;
		boolean isSuccess = true;
		// The file is read through the context held by UniSdkManager.
		String result_json = FileUtils.readFileToString( UniSdkManager
								.getInstance().getContext(),configFileName);	
		try{
			jsonObj = new JSONObject(result_json);			
			UniSdkLog.d(logTag, "getConfigFromFile: json result : jsonObj="
					+ jsonObj.toString());
		}catch (Exception e) {
			UniSdkLog.d(logTag,"getConfigFromFile: 解析json数据失败");
			e.printStackTrace();
			// jsonObj stays null here, so each later block that uses it throws and is caught, and
			// all of them also report failure.
			isSuccess = false;
		}		
		try 
		{    
			// Optional keys: a missing one is stored with a default ("0" for orientation and the
			// OAID switch, "12" for the age, empty otherwise) so later reads find a value.
			if (jsonObj.has(UniSdkStaticContent.ORIENTATION_KEY)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.ORIENTATION_KEY,
						jsonObj.getString(UniSdkStaticContent.ORIENTATION_KEY));
			} 
			else 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.ORIENTATION_KEY, "0");
			}
			
			
			if (jsonObj.has(UniSdkStaticContent.REYUN_APPKEY)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.REYUN_APPKEY,
						jsonObj.getString(UniSdkStaticContent.REYUN_APPKEY));
			} else {
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.REYUN_APPKEY,  "");
			}
			
			
			if (jsonObj.has(UniSdkStaticContent.PRIVACY_URL)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.PRIVACY_URL,
						jsonObj.getString(UniSdkStaticContent.PRIVACY_URL));
			} else {
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.PRIVACY_URL,  "");
			}
			
			
			if (jsonObj.has(UniSdkStaticContent.AGREEMENT_URL)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.AGREEMENT_URL,
						jsonObj.getString(UniSdkStaticContent.AGREEMENT_URL));
			} else {
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.AGREEMENT_URL,  "");
			}
			
			
			if (jsonObj.has(UniSdkStaticContent.THREE_SDK_URL)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.THREE_SDK_URL,
						jsonObj.getString(UniSdkStaticContent.THREE_SDK_URL));
			} else {
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.THREE_SDK_URL,  "");
			}

			
			if (jsonObj.has(UniSdkStaticContent.THREE_REPORT_ARRAY)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.THREE_REPORT_ARRAY,
						jsonObj.getString(UniSdkStaticContent.THREE_REPORT_ARRAY));
			} else {
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.THREE_REPORT_ARRAY,  "");
			}
			
			
			if (jsonObj.has(UniSdkStaticContent.OAID_SWITCH)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.OAID_SWITCH,
						jsonObj.getString(UniSdkStaticContent.OAID_SWITCH));
			} else {
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.OAID_SWITCH,  "0");
			}
			
			
			if (jsonObj.has(UniSdkStaticContent.RIGHT_AGE)) 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.RIGHT_AGE,
						jsonObj.getString(UniSdkStaticContent.RIGHT_AGE));
			} else {
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.RIGHT_AGE,  "12");
			}
			
			
			
			// Both arrays must be present once request_url exists; if either is missing,
			// getJSONArray throws, which also skips the game id, game name and channel id below.
			if (jsonObj.has("request_url")) 
			{
				JSONObject obj = jsonObj.getJSONObject("request_url");
				
				JSONArray beeSdkHostList = obj.getJSONArray("beesdk");
				JSONArray uniSdkHostList = obj.getJSONArray("unisdk");

				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.BEESDK_HOST, jsonArrayToString(beeSdkHostList));
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.UNISDK_HOST,
						jsonArrayToString(uniSdkHostList));
			} 
			else 
			{
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.BEESDK_HOST, "");
				PlatformConfig.getInstance().setData(
						UniSdkStaticContent.UNISDK_HOST, "");
			}	
			
			// These three keys are required: getString throws when one is missing, and any keys
			// after it in this block are not stored.
			PlatformConfig.getInstance().setData(
					UniSdkStaticContent.GAME_ID_KEY,
					jsonObj.getString(UniSdkStaticContent.GAME_ID_KEY));
			PlatformConfig.getInstance().setData(
					UniSdkStaticContent.GAME_NAME_KEY,
					jsonObj.getString(UniSdkStaticContent.GAME_NAME_KEY));			

			/* 获取渠道号 */
			PlatformConfig.getInstance().setData(
					UniSdkStaticContent.CHANNEL_ID_KEY,
					jsonObj.getString(UniSdkStaticContent.CHANNEL_ID_KEY));


		} catch (Exception ex) {
			ex.printStackTrace();
			isSuccess = false;
		}
		UniSdkLog.d(logTag, "getConfigFromFile: 开始解析data，获取登录数据");
		try {
			// getJSONObject throws when the section is missing, leaving loginSdk null, which
			// setLoginSdkData then reports as failure.
			loginSdk = jsonObj
					.getJSONObject(UniSdkStaticContent.LOGIN_SDK_NAME);
			UniSdkLog.d(logTag, "getConfigFromFile: json result :loginSdk="
					+ loginSdk.toString());	
			UniSdkLog.d(logTag, "getConfigFromFile: 解析login_sdk，获取登录数据成功");		
		} catch (Exception ex) {
			UniSdkLog.d(logTag,
					"getConfigFromFile: json result :loginSdk=null data里面没有loginSDK参数");
			ex.printStackTrace();
			isSuccess = false;
		}
		
		try {
			UniSdkLog.d(logTag, "getConfigFromFile: 开始解析data，获取支付数据");						
			paySdk = jsonObj.getJSONObject(UniSdkStaticContent.PAYMENT_SDK_NAME);
			UniSdkLog.d(logTag, "getConfigFromFile: json result :paySdk="
					+ paySdk.toString());
			UniSdkLog.d(logTag, "getConfigFromFile: 解析pay_sdk，获取支付数据成功");
		} catch (Exception ex) {
			UniSdkLog.d(logTag,
					"getConfigFromFile: json result :paySdk=null data里面没有paySdk参数");
			ex.printStackTrace();
			isSuccess = false;
		}
		
		UniSdkLog.d(logTag, "getConfigFromFile: 开始设置登录参数");
		// The compound &= still calls each setter after an earlier failure, so login and payment
		// settings are applied independently; payment runs second, so its extension parameter
		// overwrites the login one.
		isSuccess &= setLoginSdkData(loginSdk);

		UniSdkLog.d(logTag, "getConfigFromFile: 开始设置支付参数");
		isSuccess &= setPaySdkData(paySdk);

		return isSuccess;
	}
	
	/**
	 * 设置LoginSdkConfig的参数
	 */
	private static boolean setLoginSdkData(JSONObject loginData) {
		boolean issucceed = true;
		if (null == loginData) 
		{
			UniSdkLog.e(logTag, "setLoginSdkData: loginData == null");
			issucceed = false;
		} 
		else 
		{			
			// All login values are handed over as a string map; the extension parameter is then
			// copied to PlatformConfig, as an empty string when the login section lacks it.
			Map<String, String> parms = JsonUtils.toMap(loginData);
			Log.i("UniSdk", "map === " + parms.toString());
			LoginSdkConfig.getInstance().setMap(parms);
			
			String extendParams = LoginSdkConfig.getInstance().getData(UniSdkStaticContent.PARAM_EXT, "");
			PlatformConfig.getInstance().setData(UniSdkStaticContent.PARAM_EXT,extendParams);
			
		}
		return issucceed;
	}
	
	/**
	 * 设置PaySdkConfig的参数
	 */
	private static boolean setPaySdkData(JSONObject paySdkJson) {	
		boolean issuccess = true;		
		if (null == paySdkJson)
		{
			UniSdkLog.d(logTag, "setPaySdkData: paySdkArray == null");
			issuccess = false;
		}
		else
		{
			UniSdkLog.d(logTag, "setPaySdkData: 开始设置PaySdkConfig");		
			Map<String,String> parms = JsonUtils.toMap(paySdkJson);
			PaySdkConfig.getInstance().setMap(parms);
			UniSdkLog.d(logTag, "setPaySdkData : SdkConfigData="+paySdkJson.toString());
			
			UniSdkLog.d(logTag, "setPaySdkData: platform里面传入自定义参数");					
			// Only overwrites PlatformConfig's extension parameter when the payment section has
			// one; otherwise the value set from the login section stays.
			if(parms.containsKey(UniSdkStaticContent.PARAM_EXT))
			{
				String extendParams = parms.get(UniSdkStaticContent.PARAM_EXT);
				PlatformConfig.getInstance().setData(UniSdkStaticContent.PARAM_EXT,extendParams);
			}
			
		}		
		return issuccess;
	}




	/* ***********************  参数定义  ************************** */
	/* 日志标记符 */
	private static String logTag = "PlatformInit";
}
