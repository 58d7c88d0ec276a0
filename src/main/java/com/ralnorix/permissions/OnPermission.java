package com.ralnorix.permissions;

import java.util.List;

/**
 * Receives the answer to a permission request made through XXPermissions.
 */
public interface OnPermission {

	/**
	 * @param granted the permissions granted
	 * @param all     true when every requested permission was granted
	 */
	void hasPermission(List<String> granted, boolean all);

	/**
	 * @param denied the permissions denied
	 * @param quick  true when any of them is denied for good (the user chose not to be asked again)
	 */
	void noPermission(List<String> denied, boolean quick);
}
