/*
 * Constants shared by the UniSdk layer: the name of the config file read from assets, the keys
 * looked up in it, the ids that tag web tasks, and the server endpoints. Each endpoint is BASE_URL
 * followed by a json.php query that names a controller in _c and a function in _f, all joined at
 * compile time.
 */
package com.melvetro.unisdk.utils;

public final class UniSdkStaticContent {
	private UniSdkStaticContent() {
	}

	/* 配置文件 (assets) */
	public static final String OP_CONFIG_FILE = "unisdk_config.json";

	/* 配置项 */
	public static final String GAME_ID_KEY = "game_id";
	public static final String CHANNEL_ID_KEY = "channel_id";
	public static final String GAME_NAME_KEY = "game_name";
	public static final String ORIENTATION_KEY = "orientation";
	public static final String REYUN_APPKEY = "reyun_appkey";
	public static final String PRIVACY_URL = "privacy_url";
	public static final String AGREEMENT_URL = "agreement_url";
	public static final String THREE_SDK_URL = "three_sdk_url";
	public static final String THREE_REPORT_ARRAY = "three_report_array";
	public static final String OAID_SWITCH = "oaid_switch";
	public static final String RIGHT_AGE = "right_age";
	public static final String BEESDK_HOST = "beesdk_host";
	/**
	 * WebTaskTest sets this key to a comma-separated list of scheme, host and port prefixes, such
	 * as two loopback addresses; when it is left unset, a URL is requested as written.
	 */
	public static final String UNISDK_HOST = "unisdk_host";
	public static final String LOGIN_SDK_NAME = "login_sdk";
	public static final String PAYMENT_SDK_NAME = "pay_sdk";
	public static final String PARAM_EXT = "param_ext";

	public static final int SCREEN_DIRCTION_LANDSPACE = 1;

	/* 请求任务号 */
	public static final int TASK_ID_LOGIN = 1001;
	public static final int TASK_ID_ORDER = 1002;

	/* 服务器地址 (WebTask 按 UNISDK_HOST 替换主机) */
	public static final String BASE_URL = "https://sdk.example/";
	public static final String LOGIN_URL = BASE_URL + "json.php?_c=User&_f=login";
	public static final String ORDER_URL = BASE_URL + "json.php?_c=Pay&_f=order";
	public static final String ONLINE_URL = BASE_URL + "json.php?_c=User&_f=online";
	public static final String ADS_URL = BASE_URL + "json.php?_c=Ads";
	/**
	 * Only a suffix, with no host: ADS_URL plus this gives BASE_URL +
	 * "json.php?_c=Ads&_f=shouldReportRecharge".
	 */
	public static final String ADS_SHOULD_REPORT_RCG = "&_f=shouldReportRecharge";
}
