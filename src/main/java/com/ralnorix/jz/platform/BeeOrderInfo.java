/*
 * Plain mutable holder for one order; each string starts as "" and amount as 0, so a field left
 * unset is not null. BeeSdkBaseTransit.pay reads it once and puts its role and server ids into the
 * shared game data.
 */
package com.ralnorix.jz.platform;

/**
 * One order as the game describes it; amount is in yuan (BeeSdkBaseTransit sends it in fen).
 */
public class BeeOrderInfo {

	/**
	 * A float in yuan: pay multiplies it by 100 and rounds, so 6.0f goes out as 600 fen.
	 */
	private float amount = 0;
	private String customData = "";
	private String gameId = "";
	private String gameRoldId = "";
	private String productId = "";
	private String productName = "";
	private String productDesc = "";
	private String serverId = "";

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameRoldId() {
		return gameRoldId;
	}

	/**
	 * pay copies this value into the game data's role id.
	 */
	public void setGameRoldId(String gameRoldId) {
		this.gameRoldId = gameRoldId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
