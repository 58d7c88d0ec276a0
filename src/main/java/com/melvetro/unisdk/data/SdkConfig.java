package com.melvetro.unisdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A string map of config values; PlatformConfig, LoginSdkConfig and PaySdkConfig each keep one.
 */
public class SdkConfig {
	private final Map<String, String> data = new HashMap<String, String>();

	public void setData(String key, String value) {
		data.put(key, value);
	}

	/**
	 * The value kept under key, or defaultValue when there is none.
	 */
	public String getData(String key, String defaultValue) {
		String value = data.get(key);
		return value == null ? defaultValue : value;
	}

	public void setMap(Map<String, String> map) {
		data.putAll(map);
	}
}
