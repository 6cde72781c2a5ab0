package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 生成图片文件名
 */
public class FileNameUtils {

    private static final Random RANDOM = new Random();

    /**
     * "IMG_yyyyMMdd_HHmmss_nnnn.jpg"
     */
    public static String generateFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return "IMG_" + time + "_" + String.format(Locale.US, "%04d", RANDOM.nextInt(10000)) + ".jpg";
    }
}
