/*
 * Turns a millisecond timestamp into a short chat-style label by comparing its calendar day with
 * today and yesterday in the device's default time zone.
 */
package com.telvefen.utilities;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Formats the timestamp based on day offset.
     * - Today → "10:31"
     * - Yesterday → "Yesterday"
     * - Older → "Jun 20"
     */
    public static String formatDay(long timestamp) {
        Calendar sent = Calendar.getInstance();
        sent.setTimeInMillis(timestamp);

        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) == sent.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == sent.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.format("HH:mm", sent).toString(); // Today
        }

        // Stepping back one day rolls across the year boundary. On the first day of a year, now
        // moves to the last day of the previous year, so a timestamp from that day still reads
        // Yesterday.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == sent.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == sent.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        }

        // Every other day, including future timestamps, gets month and day in the default locale,
        // without the year.
        return new SimpleDateFormat("MMM dd", Locale.getDefault()).format(new Date(timestamp));
    }
}
