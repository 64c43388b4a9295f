/*
 * Converts cents to a float rounded to two decimals. US symbols keep a dot separator so
 * Float.valueOf can parse the text; for example, 1999 gives 19.99.
 */
package com.evmelio.libraries.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    public static float centToYuan(int cent) {

        float num = cent / 100.0f;
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.valueOf(df.format(num));
    }
}
