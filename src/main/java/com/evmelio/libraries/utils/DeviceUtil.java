package com.evmelio.libraries.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    private static final String PREFS = "device_util";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The versionName of this app's package, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // versionName is null when the manifest sets none. It is mapped to "", so callers
            // never get null.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A manifest &lt;meta-data&gt; value of the application as text, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Any meta-data type becomes text through String.valueOf; for example, the integer 5
            // becomes "5".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The device's ANDROID_ID; where the system gives none, an id made once and kept for this install.
     */
    public static String getDeviceId(Context context) {
        // The stored fallback is used only when ANDROID_ID is null or empty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // 32 hex characters: the 36-character UUID with its four hyphens removed.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so later calls read this id instead of making a new
            // one. It lives in this app's private prefs, so clearing app data yields a new id.
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Screen width in pixels.
     */
    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 5dp at density 1.5 is
        // 7.5, plus 0.5 gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is only the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
