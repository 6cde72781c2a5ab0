package unnamed;

import android.os.Environment;

/**
 * SD卡状态
 */
public class SdCardHelper {

    /**
     * 外部存储已挂载且可写
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
