/*
 * Holds the game's account, role and server as plain strings, which the manager calls pass through
 * to the channel template.
 */
package com.melvetro.unisdk.data;

/**
 * The game's account and role as the game last set them.
 */
public class UniGameData {
	/**
	 * Each field starts as an empty string rather than null, so a value can be read before the
	 * game sets it; the setters store whatever they are given, including null.
	 */
	private String accountId = "";
	private String roleId = "";
	private String roleName = "";
	private String serverId = "";

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
