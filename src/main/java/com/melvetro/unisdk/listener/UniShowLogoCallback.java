/*
 * showLogo calls this with the asset name and code 0 once it has removed the logo.
 */
package com.melvetro.unisdk.listener;

public interface UniShowLogoCallback {
	void onShowLogoCallback(String logoName, int code);
}
