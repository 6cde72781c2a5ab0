package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String toHex(byte[] buf) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			result.append(String.format("%02x", buf[i]));
		}
		return result.toString();
	}

	public static byte[] fromHex(String hash) {
		StringBuffer convert = new StringBuffer(hash);
		byte[] data = new byte[convert.length() / 2];
		for (int i = 0; i < convert.length(); i += 2) {
			BigInteger integer = new BigInteger(convert.substring(i, i + 2), 16);
			data[i / 2] = integer.byteValue();
		}

		return data;
	}

	public static byte[] md5(File file) {
		FileInputStream fis = null;
		byte[] bHashMd5 = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("md5");
			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) > -1) {
				md5.update(buffer, 0, len);
			}

			bHashMd5 = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bHashMd5;
	}
}
