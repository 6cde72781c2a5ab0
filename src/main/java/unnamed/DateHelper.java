package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 今天、昨天的日期文字("yyyy-MM-dd")
 */
public class DateHelper {

    private static final String PATTERN = "yyyy-MM-dd";

    public static String getTodayString() {
        return format(0);
    }

    public static String getYesterdayString() {
        return format(-1);
    }

    public static String getTodayStr() {
        return format(0);
    }

    // the day offsetDays from today
    static String format(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(calendar.getTime());
    }
}
