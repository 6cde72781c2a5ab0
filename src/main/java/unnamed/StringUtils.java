package unnamed;

public class StringUtils {

    /**
     * Only null or zero length counts as empty; " " is not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Holds real text: not null, not only blanks, and not the literal "null".
     */
    public static boolean isValid(CharSequence str) {
        if (str == null) {
            return false;
        }
        String text = str.toString().trim();
        return text.length() > 0 && !"null".equalsIgnoreCase(text);
    }
}
