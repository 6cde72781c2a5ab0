package unnamed;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class PhoneUtils {

    /** 11位手机号，1开头，第二位3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isPhoneNumber(CharSequence text) {
        return text != null && MOBILE.matcher(text.toString().trim()).matches();
    }

    public static boolean isValidMobile(String text) {
        return isPhoneNumber(text);
    }

    public static boolean isEmail(CharSequence text) {
        return text != null && EMAIL.matcher(text.toString().trim()).matches();
    }
}
