package com.evmelio.libraries.permission;

/**
 * Permission request parent interface.
 * 
 * Permission confirmation parent interface.
 */
public interface Permission {
	/**
	 * You need to apply for permission.
	 */
	Permission permission(String... permissions);

	/**
	 * Used to remind the user why you need this permission.
	 */
	Permission rationale(RationaleListener listener);

	/**
	 * Request code.
	 * 
	 * @param requestCode
	 *            code.
	 */
	Permission requestCode(int requestCode);

	/**
	 * After the settings is complete, the api request starts here.
	 */
	void send();

}
