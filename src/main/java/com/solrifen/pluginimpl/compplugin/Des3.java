package com.solrifen.pluginimpl.compplugin;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密（DESede/CBC/PKCS5Padding，Base64 文本），用于本地保存的账号和用户信息。
 * Empty or null input is returned as it is; a value that cannot be processed gives "".
 */
public class Des3 {

    private static final String SECRET_KEY = "DES3_KEY_PLACEHOLDER_24B";
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return plainText;
        }
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("Des3", "encode: " + e);
            return "";
        }
    }

    public static String decode(String encryptText) {
        if (TextUtils.isEmpty(encryptText)) {
            return encryptText;
        }
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
            return new String(data, UTF_8);
        } catch (Exception e) {
            Log.e("Des3", "decode: " + e);
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec), new IvParameterSpec(IV));
        return cipher;
    }
}
