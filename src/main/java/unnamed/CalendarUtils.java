/*
 * Changes the month or year on a Calendar while clamping the day to the length of the new month.
 */
package unnamed;

import java.util.Calendar;

/**
 * Date picking: changing month or year keeps the day inside the new month (31 March -> 30 April).
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    public static void setMonth(Calendar calendar, int month) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 first keeps the change from rolling over; otherwise 31 January set to
        // February would spill into March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * @return whether the month's number of days changed (February in a leap year)
     */
    public static boolean setYear(Calendar calendar, int year) {
        int daysBefore = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        int daysAfter = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, daysAfter));
        // Example: 29 February 2024 set to 2023 becomes 28 February, and the method returns true
        // because 29 != 28.
        return daysBefore != daysAfter;
    }
}
