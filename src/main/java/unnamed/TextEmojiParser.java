/*
 * Turns plain text into spannable text with coloured #topic# runs and inline emoji images.
 * Bracketed tokens are looked up in the emoji map from EmojiUtils. Only known keys get an image
 * span, either at the bitmap's decoded size or scaled to a TextView's text size. Each method
 * returns the SpannableString it adds spans to.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 文本表情解析器
 */
public class TextEmojiParser {

    public static SpannableString highlightTopics(SpannableString sb) {
        // Matches a run of CJK characters, word characters, whitespace or hyphens between two '#',
        // for example "#Campus life#"; the whole run, both '#' included, is coloured.
        Pattern pattern_at = Pattern.compile("#[\u4E00-\u9FA5\\w\\s\\-]+#");
        Matcher matcher_at = pattern_at.matcher(sb);
        while (matcher_at.find()) {
            String group = matcher_at.group();
            int start = matcher_at.start();
            sb.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.course_try)), start, start + group.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static SpannableString replaceEmojiWithSpans(SpannableString sb) {
        Resources res = UIUtils.getContext().getResources();
        // A token is '[' plus one or more CJK or word characters plus ']', for example "[smile]";
        // the lookup key includes the brackets.
        Pattern pattern_emoji = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]");

        Matcher matcher_emoji = pattern_emoji.matcher(sb);
        while (matcher_emoji.find()) {
            String key = matcher_emoji.group();
            int start = matcher_emoji.start();
            Integer imgRes = EmojiUtils.getEmojiMap().get(key);
            // Tokens missing from the map stay as plain text.
            if (imgRes != null) {
                final Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                sb.setSpan(new ImageSpan(UIUtils.getContext(), bitmap), start, start + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    public static SpannableString parseEmojiText(String content) {
        // Null or empty input gives an empty SpannableString without running the matcher.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        SpannableString sb = new SpannableString(content);
        return replaceEmojiWithSpans(sb);
    }

    public static SpannableString parseEmojiTextScaled(Context ctx, TextView tv, String content) {
        SpannableString sb = new SpannableString(content);
        Resources res = ctx.getResources();
        Pattern pattern_emoji = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]");

        Matcher matcher_emoji = pattern_emoji.matcher(sb);
        while (matcher_emoji.find()) {
            String key = matcher_emoji.group();
            int start = matcher_emoji.start();
            Integer imgRes = EmojiUtils.getEmojiMap().get(key);
            if (imgRes != null) {
                float textSize = tv.getTextSize();
                // The cast applies to textSize before the multiplication, so the size is the
                // truncated text size times 1.3 in integer maths: 42.7 px gives 42 × 13 / 10 = 54
                // px square.
                int newSize = (int) textSize * 13 / 10;
                final Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                final Bitmap b = Bitmap.createScaledBitmap(bitmap, newSize, newSize, true);

                sb.setSpan(new ImageSpan(ctx, b), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

}
