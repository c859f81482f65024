/*
 * Year of the current date in the device's default time zone, as text.
 */
package utils;

import java.util.Calendar;

public class DateUtils {

    //    今年
    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
