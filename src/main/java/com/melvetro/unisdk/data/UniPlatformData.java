package com.melvetro.unisdk.data;

public class UniPlatformData {

	// 定义自己的数据存储对像

	// UNI账号
	private String uni_userId = "";
	// 平台账号
	private String userId = "";
	

	
	private static UniPlatformData _instance = null;
	public static UniPlatformData getInstance(){
		if(_instance == null)
			_instance = new UniPlatformData();
		return _instance;
	}
	
	
	/**
	 * Joins both ids query-style without encoding; ids "7" and "42" give "uni_userId=7&userId=42".
	 */
	public String DataToString()
	{
		String s = "";
		s += "uni_userId=" + uni_userId;
		s += "&userId=" + userId;
		
		return s;
	}
	

	
	public String getUniUserId() {
		return uni_userId;
	}


	public String getUserId() {
		return userId;
	}

	public void setUni_userId(String uni_userId) {
		this.uni_userId = uni_userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
