/*
 * Converts byte arrays to Base64 text and back, using the standard alphabet and '=' padding.
 * encode turns every 3 bytes into four characters and adds a space after each 15 groups. The
 * stream decoder skips that whitespace and reads four characters at a time through the char
 * decoder.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	private static final char[] ALPHABET =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
 
	public static String encode(byte[] data) {
		int start = 0;
		int len = data.length;
	    StringBuilder buf = new StringBuilder(data.length * 3 / 2);
 
		int end = len - 3;
		int i = start;
		int n = 0;
 
		while (i <= end) {
			// Example: bytes 0x01 0x02 0x03 give d = 0x010203, which slices into 0, 16, 8 and 3,
			// i.e. "AQID".
			int d = ((data[i] & 0x0ff) << 16)
                  | ((data[i + 1] & 0x0ff) << 8)
                  | (data[i + 2] & 0x0ff);
 
			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append(ALPHABET[d & 63]);
 
			i += 3;
			
			// a space after every 15 groups
			if (n++ >= 14) {
				// n reaches 14 at every 15th group, so a space follows every 60 characters,
				// possibly at the very end of the string.
				n = 0;
			    buf.append(" ");
			}
		}
 
		// Two leftover bytes give three characters and '='; one leftover byte gives two characters
		// and "=="; none, as for empty input, adds nothing.
		if (i == start + len - 2) {
            int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);
 
            buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == start + len - 1) {
            int d = (data[i] & 0x0ff) << 16;
 
            buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append("==");
		}
 
		return buf.toString();
	}
 
	private static int decode(char c) {
		if (c >= 'A' && c <= 'Z')
			return ((int) c) - 65;
		else if (c >= 'a' && c <= 'z')
			return ((int) c) - 97 + 26;
		else if (c >= '0' && c <= '9')
			return ((int) c) - 48 + 26 + 26;
		else
			switch (c) {
			case '+':
				return 62;
			case '/':
				return 63;
			// '=' counts as zero so a padded group still computes; the stream decoder then stops
			// before writing the padding bytes.
			case '=':
				return 0;
			default:
				// This exception is unchecked, so it escapes the public decode, which catches only
				// IOException.
				throw new RuntimeException("unexpected code: " + c);
			}
	}
 
	/**
	 * Decodes the given Base64 string into a byte array
	 */
	public static byte[] decode(String s){
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        try {
			decode(s,byteArrayOutputStream);
		} catch (IOException e) {
            Log.e("Exception", e.getMessage()+"", e);
		}
        byte[] bs=byteArrayOutputStream.toByteArray();
            try {
				byteArrayOutputStream.close();
			} catch (IOException e) {
	            Log.e("Exception", e.getMessage()+"", e);
			}
		return bs;
	}
	
	/**
	 * Decodes the given Base64 string into the given OutputStream
	 */
	private static void decode(String s, OutputStream os)
    throws IOException {
        int i = 0;
		int len = s.length();
 
		while (true) {
			while (i < len && s.charAt(i) <= ' ')
				i++;
 
			if (i == len)
				break;
 
			// Needs four characters starting at i; a short final group throws
			// StringIndexOutOfBoundsException.
			int tri = (decode(s.charAt(i)) << 18)
	                + (decode(s.charAt(i + 1)) << 12)
	                + (decode(s.charAt(i + 2)) << 6)
	                + (decode(s.charAt(i + 3)));
 
			os.write((tri >> 16) & 255);
			// Decoding ends at the first padded group, and any later text is ignored.
			if (s.charAt(i + 2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			os.write(tri & 255);
 
			i += 4;
		}
	}
}
