package com.evmelio.libraries.permission;

/**
 * Interface callback.
 */
public interface RationaleListener {
	/**
	 * @param requestCode
	 *            is used to distinguish different requests.
	 * @param rationale
	 *            Used to remind the user why a certain permission is needed.
	 */
	void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
