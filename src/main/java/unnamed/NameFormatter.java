package unnamed;

/**
 * 打赏成功提示文字
 */
public class NameFormatter {

    public static String formatRewardSuccessMsg(String name) {
        return ActivityResolver.getRewardSuccessMsg(name);
    }
}
