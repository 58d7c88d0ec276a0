/*
 * Result codes passed to the game's listeners: 0 means success, login failures are -101 to -103,
 * and a payment failure is -201.
 */
package com.melvetro.unisdk.utils;

public final class UniErrCode {
	private UniErrCode() {
	}

	public static final int COMMON_SUCCESS = 0;
	public static final int LOGIN_FAILED = -101;
	public static final int LOGIN_RESULT_NULL = -102;
	public static final int LOGIN_RESULT_FAILED = -103;
	public static final int PAY_FAILED = -201;
}
