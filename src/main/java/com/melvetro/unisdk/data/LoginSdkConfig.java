/*
 * Holds the config's login_sdk values in one lazily created, shared SdkConfig instance.
 */
package com.melvetro.unisdk.data;

public final class LoginSdkConfig extends SdkConfig {
	private static LoginSdkConfig _instance;

	public static LoginSdkConfig getInstance() {
		if (_instance == null) {
			_instance = new LoginSdkConfig();
		}
		return _instance;
	}
}
