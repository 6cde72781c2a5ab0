package unnamed;

class StringUtils {

    /**
     * Only null or zero length counts as empty; " " is not empty.
     */
    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
