package app.net.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date helpers. The server's clock, once set by the version check, is used as "now" for the
 * request date ranges; until then the device clock is used.
 */
public class DateUtils {

    private static final Locale TR = new Locale("tr", "TR");

    /** Server time minus device time, in milliseconds. */
    private static long serverOffset = 0;

    public static void setServerTime(long serverMillis) {
        serverOffset = serverMillis - System.currentTimeMillis();
    }

    public static Timestamp getServerNow() {
        return new Timestamp(System.currentTimeMillis() + serverOffset);
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static GregorianCalendar newCalendar() {
        return new GregorianCalendar(TR);
    }

    public static Timestamp addDays(Date date, int days) {
        Calendar calendar = newCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new Timestamp(calendar.getTimeInMillis());
    }

    public static String formatDate(Date date) {
        return formatDate(date, "dd.MM.yyyy");
    }

    /** Returns null for a null date. */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, TR).format(date);
    }

    /** Month name and year, e.g. "Mart 2024". */
    public static String formatMonthName(Date date) {
        return formatDate(date, "MMMM yyyy");
    }

    /** Returns null for a null or unparsable text. */
    public static Date parseDate(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, TR).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toUpperTurkish(String text) {
        if (text == null) {
            return null;
        }
        return text.toUpperCase(TR);
    }
}
