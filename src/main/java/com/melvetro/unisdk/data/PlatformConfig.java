/*
 * Holds the top-level config values in one lazily created, shared SdkConfig instance, read across
 * the SDK.
 */
package com.melvetro.unisdk.data;

public final class PlatformConfig extends SdkConfig {
	private static PlatformConfig _instance;

	public static PlatformConfig getInstance() {
		if (_instance == null) {
			_instance = new PlatformConfig();
		}
		return _instance;
	}
}
