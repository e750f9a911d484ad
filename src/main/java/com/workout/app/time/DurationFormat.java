package com.workout.app.time;

import java.util.Locale;

/**
 * Durations as "mm:ss" text, the form the duration fields show and save.
 */
public final class DurationFormat {
    private DurationFormat() {}

    /**
     * 90 gives "01:30"; minutes are not wrapped into hours, so 3600 gives "60:00".
     */
    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "02:30" gives 150.
     */
    public static int parse(String text) {
        String[] parts = text.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
