package unnamed;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.util.Args;

import java.io.UnsupportedEncodingException;

/**
 * Helpers for converting between strings and bytes.
 */
public final class EncodingHelper {
    public static byte[] getBytes(String data,String csn)
    {
        Args.notNull(data, "Input");
        Args.notEmpty(csn, "Charset");
        try {
            // An unknown charset name does not throw here; the bytes come from the platform
            // default charset instead.
            return data.getBytes(csn);
        } catch (final UnsupportedEncodingException ex) {
            return data.getBytes();
        }
    }


    /**
     * Encode the given string into a sequence of bytes using the ASCII charset.
     *
     * @param data the string to encode
     * @return the encoded bytes
     */
    public static byte[] getAsciiBytes(String data){
        Args.notNull(data, "Input");
        try {
            // A failed ASCII lookup is treated as fatal and raised as an Error, not a checked
            // exception.
            return data.getBytes(Consts.ASCII.name());
        } catch (UnsupportedEncodingException ex) {
            throw new Error("ASCII not supported");
        }
    }


    /**
     * Decode the specified range of ASCII bytes into a String.
     *
     * @param data the bytes to decode
     * @param offset substring beginning
     * @param length substring length
     *
     * @return the decoded bytes as a string
     */
    public static String getAsciiString(byte[] data, int offset, int length){
        Args.notNull(data, "Input");
        try {
            // offset and length must lie within data, or the String constructor throws
            // IndexOutOfBoundsException.
            return new String(data, offset, length, Consts.ASCII.name());
        } catch (UnsupportedEncodingException ex) {
            throw new Error("ASCII not supported");
        }
    }


    /**
     * Decode the specified ASCII bytes into a string.
     *
     * @param data the bytes to decode
     *
     * @return the decoded bytes as a string
     */
    public static String getAsciiString(byte[] data){
        Args.notNull(data, "Input");
        return getAsciiString(data, 0, data.length);
    }
}
