package com.evmelio.libraries.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log wrapper: init(false) silences it; a null message prints Constant.NULL_TIPS; without a tag the
 * calling class names the line; json pretty-prints with Constant.JSON_INDENT.
 */
public class GLog implements Constant {
    /**
     * Global switch read on every call; init(false) makes every method below return before the
     * stack is walked.
     */
    private static boolean IS_SHOW_LOG = true;

    public static void init(boolean isShowLog) {
        IS_SHOW_LOG = isShowLog;
    }

    /**
     * The overloads without a tag use the caller's simple class name as the tag.
     */
    public static void d(Object msg) {
        printLog(D, null, msg);
    }

    public static void d(String tag, Object msg) {
        printLog(D, tag, msg);
    }

    public static void i(String tag, Object msg) {
        printLog(I, tag, msg);
    }

    public static void e(Object msg) {
        printLog(E, null, msg);
    }

    public static void e(String tag, Object msg) {
        printLog(E, tag, msg);
    }

    public static void json(String jsonFormat) {
        printLog(JSON, null, jsonFormat);
    }

    public static void json(String tag, String jsonFormat) {
        printLog(JSON, tag, jsonFormat);
    }

    private static void printLog(int type, String tag, Object objectMsg) {
        if (!IS_SHOW_LOG) {
            return;
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // [0] getStackTrace, [1] printLog, [2] the public overload, [3] its caller
        StackTraceElement caller = stack[Math.min(3, stack.length - 1)];
        String className = caller.getClassName();
        // Keeps the simple name: "com.a.Foo$Bar" gives "Foo$Bar". A name with no dot stays whole
        // because lastIndexOf returns -1.
        className = className.substring(className.lastIndexOf('.') + 1);
        if (tag == null || tag.length() == 0) {
            tag = className;
        }
        String head = "[" + className + "." + caller.getMethodName() + "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")] ";
        String msg = objectMsg == null ? NULL_TIPS : objectMsg.toString();
        switch (type) {
            case D:
                Log.d(tag, head + msg);
                break;
            case I:
                Log.i(tag, head + msg);
                break;
            case E:
                Log.e(tag, head + msg);
                break;
            case JSON:
                // The JSON starts on its own line so the indented text is not pushed right by the
                // head.
                Log.d(tag, head + LINE_SEPARATOR + formatJson(msg));
                break;
            default:
                // Any type other than D, I, E and JSON logs at verbose level.
                Log.v(tag, head + msg);
                break;
        }
    }

    /**
     * Only text that starts with { or [ after trimming is reformatted. Anything else, or malformed
     * JSON, comes back as given and untrimmed.
     */
    private static String formatJson(String msg) {
        try {
            String trimmed = msg.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(JSON_INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // not JSON: printed as given
        }
        return msg;
    }
}
