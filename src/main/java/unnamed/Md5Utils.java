/*
 * Turns data into an MD5 digest written as 32 lowercase hex characters. md5Text passes the
 * string's bytes, in the platform default charset, to md5Hex, which returns null if the digest
 * fails.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Utils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5Text(String text) {
        return md5Hex(text.getBytes());
    }

    public static String md5Hex(byte[] data) {
        String md5 = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] messageDigest = digest.digest();
            char[] hexChars = new char[32];
            int i = 0;

            // Each of the 16 digest bytes gives two chars, high nibble first. The & 15 removes
            // sign extension, so byte 0xAF gives 'a', 'f'.
            for (int j = 0; i < 16; ++i) {
                byte b = messageDigest[i];
                hexChars[j++] = HEX_DIGITS[b >>> 4 & 15];
                hexChars[j++] = HEX_DIGITS[b & 15];
            }

            md5 = new String(hexChars);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return md5;
    }
}
