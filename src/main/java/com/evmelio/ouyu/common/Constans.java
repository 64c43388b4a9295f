package com.evmelio.ouyu.common;

/**
 * App-wide settings and the group keys of assets/attr.xml (each key is the tag name of its group).
 */
public class Constans {

    /**
     * Backend address; set to RELEASE_URL when the application starts.
     */
    public static String URL;
    /**
     * Taken from the system property ouyu.backend.url, defaulting to a backend on this machine.
     */
    public static String RELEASE_URL = System.getProperty("ouyu.backend.url", "http://127.0.0.1:8090/ouyu");
    /**
     * User agreement page, served by the backend.
     */
    public static String ABOUT_URL = "file:///android_asset/about.html";

    /**
     * Every field here is a non-final static, so any code may reassign it and later readers see
     * the new value.
     */
    public static String APPID = "YOUR_APP_ID";
    /**
     * Token file, relative to the external storage directory.
     */
    public static String TOKEN_SRC = "ouyu/token";
    public static String HEADBEAN_SALT_CODE = "YOUR_HEADBEAN_SALT_CODE";
    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    // attr.xml group keys
    public static String FEEDBACK = "feedback";
    /**
     * XML tag names are case-sensitive, so mixed-case keys such as boyTags must match attr.xml
     * letter for letter.
     */
    public static String IMPEACH = "impeach";
    public static String CONSTELLATION = "constellation";
    public static String INCOME = "income";
    public static String BOYTAGS = "boyTags";
    public static String BOYTARGETS = "boyTargets";
    public static String GIRLTAGS = "girlTags";
    public static String GIRLTARGETS = "girlTargets";
    public static String HOUSE = "house";
    public static String VEHICLE = "vehicle";
    public static String PHYSIQUE = "physique";
    public static String DEGREECONDITION = "degreeCondition";
    public static String ZODIAC = "zodiac";
    public static String BLOODTYPE = "bloodType";
    public static String FACESHAPE = "faceShape";
    public static String ATTRACTIVEPOSITION = "attractivePosition";
    public static String DRESSING = "dressing";
    public static String SMOKE = "smoke";
    public static String DRINK = "drink";
    public static String FAVORPLACE = "favorPlace";
    public static String HOBBY = "hobby";
    public static String PERSONALITY = "personality";
    public static String AIM = "aim";
    public static String SPECIALITY = "speciality";
    public static String MARRIAGEVIEWPOINT = "marriageViewPoint";
    public static String LOVEVIEWPOINT = "loveViewPoint";
    public static String OPENLEVEL = "openLevel";
    public static String LONGDISTANCELOVE = "longDistanceLove";
    public static String BEMARRIAGESEX = "beMarriageSex";
}
