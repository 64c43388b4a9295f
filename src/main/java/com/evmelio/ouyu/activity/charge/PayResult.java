package com.evmelio.ouyu.activity.charge;

import android.text.TextUtils;

/**
 * Alipay's answer "resultStatus={9000};memo={...};result={...}" split into the parts the app
 * reads, resultStatus and result; the memo is passed over. A missing part stays null. Each value
 * ends at the "};" closing its part (the last one at the final "}"), so it may hold braces or "=".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        int start = 0;
        while (start < rawResult.length()) {
            // For "resultStatus={9000};memo={};result={a=1}" the loop reads resultStatus "9000",
            // skips the empty memo, then reads result "a=1", which ends at the last brace.
            int open = rawResult.indexOf("={", start);
            if (open < 0) {
                break;
            }
            int close = rawResult.indexOf("};", open);
            if (close < 0) {
                close = rawResult.lastIndexOf('}');
            }
            // Handles a trailing "={" with no brace after it, such as "result={". Parsing stops
            // there and that part stays null.
            if (close < open) {
                break;
            }
            String key = rawResult.substring(start, open).trim();
            String value = rawResult.substring(open + 2, close);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
            // Skips the "};" just read. After the last part this passes the end of the string,
            // which ends the loop.
            start = close + 2;
        }
    }

    /** "9000" paid, "8000" being confirmed, anything else not paid. */
    public String getResultStatus() {
        return resultStatus;
    }

    /** The signed order data to be checked by the server. */
    public String getResult() {
        return result;
    }
}
