// Stand-in for the LeCloud player SDK: formats a play time in seconds as mm:ss or h:mm:ss.
package com.lecloud.leutils;

import java.util.Locale;

public class TimerUtils {

    public static String stringForTime(int seconds) {
        int hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60 % 60, seconds % 60);
    }
}
