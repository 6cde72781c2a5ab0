package unnamed;

/**
 * 文本是否为空或占位内容
 */
public class TextChecker {

    private static final String[] PLACEHOLDERS = {"-", "--", "无", "暂无", "未知", "未填写"};

    /**
     * Blank (see TextChecks) or a placeholder such as "-" or "暂无".
     */
    public static boolean isBlankOrPlaceholder(String text) {
        if (TextChecks.isBlankText(text)) {
            return true;
        }
        String trimmed = text.trim();
        for (String placeholder : PLACEHOLDERS) {
            if (placeholder.equals(trimmed)) {
                return true;
            }
        }
        return false;
    }
}
