package com.utils;

import com.melvetro.unisdk.data.UniGameData;

/**
 * Keeps the one UniGameData that the game's calls share.
 */
public class UniSDKUitls {

	private static UniSDKUitls _instance = null;

	private UniGameData gameData = new UniGameData();

	public static UniSDKUitls GetInstance() {
		if (_instance == null)
			_instance = new UniSDKUitls();
		return _instance;
	}

	private UniSDKUitls() {
	}

	public UniGameData getGameData() {
		return gameData;
	}
}
