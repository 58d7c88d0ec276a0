/*
 * Holds one server-made order as plain string fields, set and read through getters and setters
 * that check nothing; every field is null until set.
 */
package com.melvetro.unisdk.data;

/**
 * An order the server made, as the recharge report sends it.
 */
public class ChannelPayDataResult {
	private String accountId;
	/**
	 * Kept as text; nothing here parses or checks it as a number.
	 */
	private String money;
	private String roleId;
	private String serverId;
	private String uniOrderId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUniOrderId() {
		return uniOrderId;
	}

	public void setUniOrderId(String uniOrderId) {
		this.uniOrderId = uniOrderId;
	}
}
