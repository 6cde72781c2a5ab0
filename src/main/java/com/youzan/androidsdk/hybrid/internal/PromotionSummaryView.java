/*
 * Fills a PromotionBaseLayout with a compact promotion summary built from a PromotionRule. It
 * shows one badge per non-empty tag and then a single line of the promotions' tag texts. Tapping
 * the whole view opens a PromotionDialog listing each promotion's title and content. setData does
 * nothing for an invalid rule, so earlier content and click handling remain.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PromotionSummaryView extends PromotionBaseLayout implements View.OnClickListener {

    /**
     * Created once per view and reused; each valid setData replaces its content through
     * bindPromotions.
     */
    private PromotionDialog promotionDialog;

    public PromotionSummaryView(Context context) {
        super(context);
        initLayouts(context);
    }

    public PromotionSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    private void initLayouts(Context context) {
        promotionDialog = new PromotionDialog(context);
    }

    public void setData(PromotionRule data) {
        if (data.isValid()) {
            Context context = getContext();
            StringBuilder sb = new StringBuilder();
            List<PromotionItem> promotions = data.getPromotions();
            List<String> tags = data.getTags();
            // Clearing happens only for valid data, after the lists have been read.
            clearContent();
            if (tags != null) {
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(tag)) {
                        TextView box = createTagView(context, tag);
                        addContentView(box);
                    }
                }
            }
            if (promotions != null) {
                for (PromotionItem item : promotions) {
                    // The length check runs before each append, so the line can overrun 20
                    // characters. For tagged texts of 12, 12 and 5 characters, the first two are
                    // appended (total 24) and the third is skipped. Texts are joined without
                    // separators.
                    if (item.tagged && !TextUtils.isEmpty(item.tagText) && sb.length() < 20) {
                        sb.append(item.tagText);
                    }
                }
            }
            if (sb.length() > 0) {
                TextView contentView = new TextView(context);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                contentView.setSingleLine();
                contentView.setText(sb.toString());
                contentView.setTextColor(0xff333333);
                addContentView(contentView);
            }
            bindPromotions(data.getPromotions());
        }
    }

    /**
     * LinkedHashMap keeps the promotions' order for the dialog. A repeated title keeps its first
     * position but takes the later content.
     */
    private void bindPromotions(List<PromotionItem> data) {
        Map<String, String> promotions = new LinkedHashMap<>();
        for (PromotionItem item : data) {
            promotions.put(item.title, item.content);
        }
        promotionDialog.setData(promotions);
        // The click handler is registered only once valid data has been bound, so an unbound view
        // does not open the dialog.
        setOnClickListener(this);
    }

    private TextView createTagView(Context context, String content) {
        // Tags are filled and bordered with the same color, with 1dp of horizontal padding.
        int tagPadding = HybridStyles.Dimens.dpToPx(1);
        TextView tagView = new TextView(context);
        tagView.setText(content);
        tagView.setSingleLine();
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setTextColor(Color.WHITE);
        tagView.setGravity(Gravity.CENTER);
        tagView.setPadding(tagPadding, 0, tagPadding, 0);
        tagView.setBackgroundDrawable(HybridStyles.Drawables.borderedRectWithBackground(1, 0xffff4444, 0xffff4444));
        return tagView;
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            promotionDialog.show();
        }
    }

}
