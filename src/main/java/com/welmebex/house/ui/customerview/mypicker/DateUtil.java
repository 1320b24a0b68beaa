/*
 * Static date helpers on the device clock: the current year, today as text, and splitting a
 * dash-separated date into integers.
 */
package com.welmebex.house.ui.customerview.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getToday() {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * "yyyy-MM-dd" 拆成 [年, 月(1-12), 日]
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        // A piece that is not a number, including the empty piece from a doubled dash, throws
        // NumberFormatException.
        for (String s : date.trim().split("-")) {
            list.add(Integer.parseInt(s.trim()));
        }
        return list;
    }
}
