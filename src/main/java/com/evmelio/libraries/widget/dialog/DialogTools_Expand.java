/*
 * Callback that returns an array of results of type T.
 */
package com.evmelio.libraries.widget.dialog;

public interface DialogTools_Expand<T> {
	public void result(T[] result);
}
