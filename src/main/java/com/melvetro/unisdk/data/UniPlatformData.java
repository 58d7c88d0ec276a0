/*
 * Holds a uni account id and a platform account id in one lazily created shared instance, and
 * joins both into a query-style string.
 */
package com.melvetro.unisdk.data;

public class UniPlatformData {

	// 定义自己的数据存储对像

	// UNI账号
	private String uniUserId = "";
	// 平台账号
	private String userId = "";
	

	
	private static UniPlatformData _instance = null;
	public static UniPlatformData getInstance(){
		if(_instance == null)
			_instance = new UniPlatformData();
		return _instance;
	}
	
	
	/**
	 * Appends each value as it is, so ids "u1" and "p9" give uni_userId=u1&userId=p9.
	 */
	public String DataToString()
	{
		String s = "";
		s += "uni_userId=" + uniUserId;
		s += "&userId=" + userId;
		
		return s;
	}
	

	
	public String getUniUserId() {
		return uniUserId;
	}


	public String getUserId() {
		return userId;
	}

	public void setUniUserId(String uniUserId) {
		this.uniUserId = uniUserId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
