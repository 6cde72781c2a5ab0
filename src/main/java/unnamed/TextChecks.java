package unnamed;

/**
 * 文本是否为空
 */
public class TextChecks {

    /**
     * null, only blanks, or the literal "null"
     */
    public static boolean isBlankText(String text) {
        return !StringUtils.isValid(text);
    }
}
