package com.mivaren.niuequip.util;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps as text and the time between two of them.
 */
public class TimeUtil {

    /**
     * getTimeDifference can only parse text in this exact pattern, so both methods must share it.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * The wall-clock time at boot: now is this plus the time since boot, so the time between two
     * stamps follows the device's monotonic clock and a change of the wall clock cannot stretch or
     * cut it.
     */
    private static final long BOOT_TIME = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    /**
     * @return the current time as "yyyy-MM-dd HH:mm:ss.SSS"
     */
    public String getNowTime() {
        // A new format each call, since SimpleDateFormat is not thread-safe. BOOT_TIME is fixed
        // when the class loads, so later wall-clock changes do not show in these stamps.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(BOOT_TIME + SystemClock.elapsedRealtime()));
    }

    /**
     * @param startTime a time from getNowTime
     * @param endTime   a later time from getNowTime
     * @return the milliseconds from startTime to endTime
     * @throws IllegalArgumentException when either is not a time from getNowTime
     */
    public float getTimeDifference(String startTime, String endTime) {
        // A new format each call: SimpleDateFormat must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            // Both times are parsed in the default time zone, which cancels out; e.g.
            // "...12:00:00.250" to "...12:00:01.000" gives 750.
            return format.parse(endTime).getTime() - format.parse(startTime).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time from getNowTime: " + startTime + ", " + endTime, e);
        }
    }
}
