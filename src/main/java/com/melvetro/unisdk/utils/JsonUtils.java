/*
 * Flattens only the top level of a JSON object into a string map; nested objects and arrays come
 * back as their JSON text through optString.
 */
package com.melvetro.unisdk.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class JsonUtils {
	private JsonUtils() {
	}

	/**
	 * Each top-level key with its value as text.
	 */
	public static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// A JSON null value becomes the text "null" here, not a Java null.
			map.put(key, json.optString(key));
		}
		return map;
	}
}
