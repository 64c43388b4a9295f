/*
 * Integer codes for kinds of network connection, where -1 means none.
 */
package com.evmelio.libraries.utils;

public class NetworkType {
	public static final int NONE = -1;
	public static final int NET = 0;
	public static final int CMWAP = 1;
	public static final int CTWAP = 2;
}
