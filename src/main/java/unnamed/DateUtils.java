package unnamed;

/**
 * 今天、昨天的日期文字("yyyy-MM-dd")
 */
public class DateUtils {

    public static String getToday() {
        return DateHelper.format(0);
    }

    public static String getYesterday() {
        return DateHelper.format(-1);
    }
}
