package com.evmelio.libraries.permission;

/**
 * Listen to request permission.
 */
public interface PermissionListener {

	/**
	 * Successful callback.
	 * 
	 * @param what
	 *            single request.
	 */
	void onSucceed(int what);

	/**
	 * Permissions denied.
	 * 
	 * @param what
	 *            single request.
	 */
	void onFailed(int what);

}
