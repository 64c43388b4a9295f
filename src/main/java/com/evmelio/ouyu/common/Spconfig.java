package com.evmelio.ouyu.common;

/**
 * SharedPreferences file and keys for the last location fix.
 */
public class Spconfig {
    public static String LOCATION_INFO_FILE = "location_info";
    /**
     * Renaming a key loses values already saved under the old name.
     */
    public static String LAT = "lat";
    public static String LON = "lon";
    public static String CITY = "city";
}
