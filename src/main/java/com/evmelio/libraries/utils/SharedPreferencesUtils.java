/*
 * Reads and writes values in a named private SharedPreferences file. getData and saveData store
 * the key and value as given, while every typed getter and setter goes through getString and
 * putString, which pass both key and value through DesCrypto with T.PASS_WORD_KEY. Numbers and
 * booleans are kept as text (for example 42 or "true") and parsed back on read, so the two
 * families of methods store entries differently and should not be mixed for one key.
 */
package com.evmelio.libraries.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmelio.T;

public class SharedPreferencesUtils {
	private static SharedPreferences sharedPreferences;

	/**
	 * 从Preference里面获取当前的数据
	 */
	public static String getData(Context context, String dataName, String key) {
		// A null context or an empty key returns the empty string without opening the file, and a
		// missing key also gives the empty string.
		if (context != null && !TextUtils.isEmpty(key)) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					dataName, Context.MODE_PRIVATE);
			return mSharedPreferences.getString(key, "");
		}
		return "";
	}

	public static void saveData(Context context, String dataName, String key,
			String data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				dataName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(key, data);
		// commit writes synchronously on the calling thread before returning.
		mEditor.commit();
	}

	// Int
	public static int getInt(Context ctx, @NonNull String fileName,
			@NonNull String key, int defaultVal) {
		// Integer.valueOf throws NumberFormatException if the decrypted text is not an integer,
		// for example text stored under the same key by putString.
		return Integer.valueOf(getString(ctx, fileName, key, defaultVal + ""
				+ ""));
	}

	public static void putInt(Context ctx, @NonNull String fileName,
			@NonNull String key, int value) {
		putString(ctx, fileName, key, value + "");
	}

	// Long
	public static long getLong(Context ctx, @NonNull String fileName,
			@NonNull String key, long defaultVal) {
		return Long.valueOf(getString(ctx, fileName, key, defaultVal + ""));
	}

	public static void putLong(Context ctx, @NonNull String fileName,
			@NonNull String key, long value) {
		putString(ctx, fileName, key, value + "");
	}

	// Float
	public static float getFloat(Context ctx, @NonNull String fileName,
			@NonNull String key, float defaultVal) {
		return Float.valueOf(getString(ctx, fileName, key, defaultVal + ""));
	}

	public static void putFloat(Context ctx, @NonNull String fileName,
			@NonNull String key, float value) {
		putString(ctx, fileName, key, value + "");
	}

	// Boolean
	public static boolean getBoolean(Context ctx, @NonNull String fileName,
			@NonNull String key, boolean defaultVal) {
		// parseBoolean gives true only for the text "true" in any letter case, and anything else,
		// including an empty string, reads as false.
		return Boolean.parseBoolean(getString(ctx, fileName, key, defaultVal
				+ ""));
	}

	public static void putBoolean(Context ctx, @NonNull String fileName,
			@NonNull String key, boolean value) {
		putString(ctx, fileName, key, value + "");
	}

	// String
	public static @NonNull
	String getString(Context ctx, @NonNull String fileName,
			@NonNull String key, String defaultVal) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		// The default is encrypted before the lookup so that the single decrypt below handles a
		// stored value and a missing key the same way.
		String value = sharedPreferences.getString(DesCrypto.encrypt(key,
				T.PASS_WORD_KEY).trim(), DesCrypto.encrypt(defaultVal,
				T.PASS_WORD_KEY));
		return DesCrypto.decrypt(value, T.PASS_WORD_KEY);
	}

	public static void putString(Context ctx, @NonNull String fileName,
			@NonNull String key, String value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = sharedPreferences.edit();
		// The key is encrypted and trimmed exactly as in getString, and both sides must transform
		// it identically or later reads miss the entry.
		spEditor.putString(DesCrypto.encrypt(key, T.PASS_WORD_KEY).trim(),
				DesCrypto.encrypt(value, T.PASS_WORD_KEY));
		spEditor.commit();
	}
}
