/*
 * Formats times for display in two ways: a millisecond count as zero-padded hours, minutes and
 * seconds, and a timestamp as a label relative to the current time. The relative form reads both
 * times through Calendar in the default time zone. Its localized words come from string resources.
 */
package com.evmelio.libraries.utils;

import android.content.Context;

import com.evmelio.libraries.R;

import java.util.Calendar;

public class DateUtils {

    /**
     * 毫秒转换成时分秒格式
     */
    public static String allTimeToStringTime(String time) {
        // Non-numeric input throws NumberFormatException. Hours do not wrap at 24: "3723000" gives
        // s=3, m=2 and h=1, so "01:02:03", while 100 hours prints as "100:00:00".
        int allTime = Integer.parseInt(time);
        int s = allTime / 1000 % 60;
        int m = allTime / 60000 % 60;
        int h = allTime / 3600000;

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(h < 10 ? "0" + h + ":" : h + ":");
        stringBuffer.append(m < 10 ? "0" + m + ":" : m + ":");
        stringBuffer.append(s < 10 ? "0" + s : s + "");

        return stringBuffer.toString();
    }


    public static String formatRimetShowTime(Context context, final long time, final boolean isAlwayShowHHMM) {
        String result = null;
        // 当前时间
        long nowTime = System.currentTimeMillis();
        Calendar nowC = Calendar.getInstance();
        nowC.setTimeInMillis(nowTime);
        final int NOW_YEAR = nowC.get(Calendar.YEAR);
        final int NOW_DAY = nowC.get(Calendar.DAY_OF_MONTH);
        final int NOW_HOUR = nowC.get(Calendar.HOUR_OF_DAY);

        long sub = nowTime - time;

        Calendar timeC = Calendar.getInstance();
        timeC.setTimeInMillis(time);
        int year = timeC.get(Calendar.YEAR);
        String month = ((timeC.get(Calendar.MONTH) + 1) >= 10) ? ((timeC.get(Calendar.MONTH) + 1) + "") : ("0" + (timeC.get(Calendar.MONTH) + 1));
        int day_int = timeC.get(Calendar.DAY_OF_MONTH);
        String day = ((timeC.get(Calendar.DAY_OF_MONTH)) >= 10) ? ((timeC.get(Calendar.DAY_OF_MONTH)) + "") : ("0" + (timeC.get(Calendar.DAY_OF_MONTH)));
        int hour = timeC.get(Calendar.HOUR_OF_DAY);//24小时
        String hourStr = timeC.get(Calendar.HOUR_OF_DAY) >= 10 ? (timeC.get(Calendar.HOUR_OF_DAY) + "") : ("0" + timeC.get(Calendar.HOUR_OF_DAY));
        String min = timeC.get(Calendar.MINUTE) >= 10 ? (timeC.get(Calendar.MINUTE) + "") : ("0" + timeC.get(Calendar.MINUTE));

        StringBuilder timeSpStr = new StringBuilder();
        boolean isFullFormat = false;
        // A year earlier than the current one adds a yy- prefix, so 2019 becomes "19-". A year
        // before 2000 is not reduced and prints in full, such as "1999-".
        if (NOW_YEAR > year) {
            if (year >= 2000) {
                year -= 2000;
            }
            if (year < 10) {
                timeSpStr.append(("0" + year)).append("-");
            } else {
                timeSpStr.append(year).append("-");
            }
            isFullFormat = true;
        }
        timeSpStr.append(month).append("-").append(day);
        String hh_mm = hourStr + ":" + min;
        if (isAlwayShowHHMM) {
            timeSpStr.append(" ").append(hh_mm);
        }
        // The branches are checked in order. An earlier year gives the full date. A gap of 48
        // hours or more, or of over 24 hours when the current hour is before the time's hour,
        // gives MM-dd. A gap under 24 hours on the same day of the month gives morning or
        // afternoon plus HH:mm, or just now when under a minute. Everything else gives yesterday.
        // A future time on today's date has a negative sub, so it lands in just now.
        if (isFullFormat) {
            result = timeSpStr.toString();
        } else if (sub >= 172800000 || (sub > 86400000 && (NOW_HOUR < Integer.valueOf(hourStr)))) {
            // 超过昨天范围直接返回完整日期格式
            result = timeSpStr.toString();
        } else if (sub < 86400000 && NOW_DAY == day_int) {
            // 小于24小时并且是今天，显示 上午/下午 具体时间，不足1分钟显示刚刚
            if (sub >= 60000) {
                if (hour < 12) {
                    result = context.getResources().getString(R.string.calendar_morning) + " " + hh_mm;
                } else {
                    result = context.getResources().getString(R.string.calendar_afternoon) + " " + hh_mm;
                }
            } else {
                result = context.getResources().getString(R.string.calendar_just_now);
            }
        } else {
            // 不是今天显示昨天
            result = context.getResources().getString(R.string.calendar_yesterday);
            if (isAlwayShowHHMM) {
                result += " " + hh_mm;
            }
        }
        return result;
    }

}
