/*
 * One lazily created, shared SdkConfig instance, kept apart from the platform and login values.
 */
package com.melvetro.unisdk.data;

public final class PaySdkConfig extends SdkConfig {
	private static PaySdkConfig _instance;

	public static PaySdkConfig getInstance() {
		if (_instance == null) {
			_instance = new PaySdkConfig();
		}
		return _instance;
	}
}
