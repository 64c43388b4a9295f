package com.evmelio.ouyu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmelio.libraries.utils.SharedPreferencesUtils;
import com.evmelio.ouyu.base.OuyunApplication;
import com.google.gson.Gson;
import com.hl.tf.protocol.UserBeanBase;

/**
 * The logged-in member: profile (as JSON) and session id, kept in SharedPreferences; and the IM
 * server address.
 */
public class UserUtils {
    private static final String USER_FILE = "user_info";
    private static final String KEY_USER = "user";
    private static final String KEY_SESSION_ID = "session_id";

    /**
     * Never null: with nothing stored an empty UserBeanBase (id 0) is returned.
     */
    public static UserBeanBase getUserInfo(Context context) {
        String json = SharedPreferencesUtils.getString(context, USER_FILE, KEY_USER, "");
        // Malformed JSON makes Gson throw; only an empty string means no stored user.
        UserBeanBase userBeanBase = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserBeanBase.class);
        return userBeanBase == null ? new UserBeanBase() : userBeanBase;
    }

    public static void setUserInfo(Context context, UserBeanBase userBeanBase) {
        // null stores "", which getUserInfo reads back as an empty user.
        SharedPreferencesUtils.putString(context, USER_FILE, KEY_USER, userBeanBase == null ? "" : new Gson().toJson(userBeanBase));
    }

    public static int getMemberId(Context context) {
        return getUserInfo(context).getId();
    }

    public static String getUserName(Context context) {
        return getUserInfo(context).getName();
    }

    public static String getSessionId(Context context) {
        return SharedPreferencesUtils.getString(context, USER_FILE, KEY_SESSION_ID, "");
    }

    public static void setSessionId(Context context, String sessionId) {
        // null is stored as "", which makes isLogin false.
        SharedPreferencesUtils.putString(context, USER_FILE, KEY_SESSION_ID, sessionId == null ? "" : sessionId);
    }

    /**
     * Logged in once a member id and a session id are stored.
     */
    public static boolean isLogin(Context context) {
        return getMemberId(context) > 0 && !TextUtils.isEmpty(getSessionId(context));
    }

    /**
     * IM login password: the stored session id.
     */
    public static String getToken() {
        // Reads through the application context, so it needs no caller context.
        return getSessionId(OuyunApplication.getContext());
    }

    public static String getTimAddr(Context context) {
        return System.getProperty("ouyu.tim.host", "127.0.0.1");
    }

    public static String getTimPort(Context context) {
        return System.getProperty("ouyu.tim.port", "8091");
    }
}
