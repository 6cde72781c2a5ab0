package unnamed;

import java.util.Collection;

/**
 * 集合工具
 */
public class ListUtils {

    /**
     * null or no elements
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * Joins the elements' String.valueOf with separator; null or empty gives "".
     */
    public static String join(Collection<?> list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : list) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }
}
