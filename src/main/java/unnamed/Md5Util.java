/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex, or an empty string if hashing
 * throws.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Util {
    static public String md5Hex(String s) {
        String result = "";
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] digest = mDigest.digest(s.getBytes("UTF-8"));

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing 0x100 forces three hex digits, and substring keeps the last two. For
                // example, byte 0x0A gives 10a, which becomes 0a.
                hexString.append(Integer.toHexString(0xFF & digest[i] | 0x100).substring(1,3));
            }

            result = hexString.toString();
        } catch (Exception e) {
            SpiderLog.logException("error", e);
        }
        return result;
    }
}
