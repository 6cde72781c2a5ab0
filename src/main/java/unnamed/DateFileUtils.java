/*
 * Returns today's date as a number and reads a whole file as UTF-8 text. Both are static and keep
 * no state.
 */
package unnamed;

import android.text.format.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

public class DateFileUtils {
    public static int getTodayDate() {
        CharSequence date = DateFormat.format("yyyyMMdd", new Date());
        // The yyyyMMdd pattern gives eight digits, which fit in an int and compare in calendar
        // order.
        return Integer.parseInt(date.toString());
    }

    /**
     * Returns null rather than an empty string when the file is missing or empty, or when any
     * exception occurs, because every failure is swallowed.
     */
    public static String readFileText(String fullPath) {
        String str = null;
        try {
            File file = new File(fullPath);
            if (file != null && file.exists()) {
                FileInputStream fin = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int count;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((count = fin.read(buffer, 0, 1024)) > 0) {
                    baos.write(buffer, 0, count);
                }
                if (baos.size() > 0) {
                    str = new String(baos.toByteArray(), "UTF-8");
                }

                // 关闭
                fin.close();
            }
        } catch (Exception e) {
        }
        return str;
    }
}
