/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. Both directions use the
 * static iv, and Base64Codec gives the ciphertext its text form. Both methods log any failure and
 * return an empty string instead of throwing.
 */
package unnamed;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    private static byte[] iv= { 1, 2, 3, 4, 5, 6, 7, 8 };  

    public static String decryptDes(String message, String key){
        try {
            byte[] bytesrc = Base64Codec.decode(message);
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            // A key string shorter than 8 bytes makes this throw, which ends in the empty-string
            // return.
            SecretKeySpec securekey = new SecretKeySpec(key.getBytes(), 0, 8, "DES"); // a DES key is its first 8 bytes
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey, zeroIv);
            byte[] retByte = cipher.doFinal(bytesrc);
            return new String(retByte);
        } catch (Exception e) {
            Log.e("decryptDES",e.toString());
            return "";
        }
    }


    public static String encryptDes(String message, String key){
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            SecretKeySpec securekey = new SecretKeySpec(key.getBytes(), 0, 8, "DES"); // a DES key is its first 8 bytes
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, zeroIv);
            byte[] encryptedData = cipher.doFinal(message.getBytes());
            // The encoded text may contain a space every 60 characters; the decoding in decryptDes
            // skips them.
            return Base64Codec.encode(encryptedData);
        } catch (Exception e) {
            Log.e("encryptDES",e.toString());
            return "";
        }
    }
}
