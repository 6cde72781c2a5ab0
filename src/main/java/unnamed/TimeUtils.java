package unnamed;

/**
 * 时间换算
 */
public class TimeUtils {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * 毫秒数换算成整天数(向下取整)
     */
    public static int millisToDays(long millis) {
        return (int) (millis / MILLIS_PER_DAY);
    }
}
