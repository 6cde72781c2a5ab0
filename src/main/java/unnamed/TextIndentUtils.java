/*
 * Builds a string of tabs whose measured width in the TextView's paint reaches 50dp, followed by
 * one trailing space.
 */
package unnamed;

import android.text.Layout;
import android.text.TextPaint;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;

/**
 * @desc 文字缩进工具类
 */
public class TextIndentUtils {

    public static String buildIndentPrefix(TextView tvCont) {
        TextPaint tp = tvCont.getPaint();
        int countWidth = UIUtils.dip2px(50);
        String space = "\t\t\t\t\t\t\t\t";
        // Starts at 8 tabs and adds 2 per round for at most 10 rounds, so the result holds 8 to 28
        // tabs even if the width never reaches 50dp.
        for (int i = 0; i < 10; i++) {
            float hanziw = Layout.getDesiredWidth(space, 0, space.length(), tp);
            if (hanziw >= countWidth) {
                break;
            }
            space = space + "\t\t";
        }
        return space + " ";
    }
}
