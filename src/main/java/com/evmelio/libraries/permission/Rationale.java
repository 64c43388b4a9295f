package com.evmelio.libraries.permission;

/**
 * Used to remind users by the reason.
 */
public interface Rationale {

	/**
	 * The judgment to give permission.
	 */
	void resume();

	/**
	 * The judgment not to authorization.
	 */
	void cancel();

}
