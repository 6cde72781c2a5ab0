package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.AtPeople;

import java.util.List;

/**
 * 动态正文：表情图片、#话题#高亮、@用户可点击(打开用户主页)
 */
public class ContentFormatter {

    public static SpannableString format(FreshItem item) {
        SpannableString text = TextEmojiParser.parseEmojiText(item == null ? null : item.getContent());
        if (text.length() == 0) {
            return text;
        }
        TextEmojiParser.highlightTopics(text);
        List<AtPeople> atUsers = item.getAtUsers();
        if (atUsers == null) {
            return text;
        }
        String content = text.toString();
        for (final AtPeople people : atUsers) {
            if (people == null || TextUtils.isEmpty(people.getUserName())) {
                continue;
            }
            String target = "@" + people.getUserName().trim();
            int start = content.indexOf(target);
            while (start >= 0) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PageNavigator.startUserPage(widget.getContext(), people.getUserId(), people.getUserRole());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(UIUtils.getColor(R.color.course_try));
                        ds.setUnderlineText(false);
                    }
                }, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = content.indexOf(target, start + target.length());
            }
        }
        return text;
    }
}
