/*
 * Renders the users who gave a reward as one line of styled text: an icon, then the names
 * separated by commas, each name tappable, with a count suffix when the total is large. setDatas
 * stores the list and the total, then calls notifyDataSetChanged. That method rebuilds the whole
 * text from scratch and sets a movement method so the name spans react to touches. Each name span
 * keeps its list index and passes it to the registered OnItemClickListener when tapped. Both
 * colours are read once from styled attributes when the view is constructed.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.RewardUser;

import java.util.List;

import unnamed.CenteredImageSpan;
import unnamed.CircleVisibility;
import unnamed.ColorClickableSpan;
import unnamed.LinkHighlightMovementMethod;

/**
 * 打赏部分
 */
public class RewardListView extends AppCompatTextView {

    /**
     * Null or empty gives empty text, with no icon and no suffix.
     */
    private List<RewardUser> datas;
    /**
     * Total count shown in the suffix, kept apart from the size of datas.
     */
    private int rewardNum;
    /**
     * itemColor colours the name spans, and itemSelectorColor is the pressed highlight given to
     * the movement method.
     */
    private int itemColor, itemSelectorColor;
    /**
     * Read only when a tap happens, so it can be set before or after setDatas.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position is the index into datas, counting any null entries that were skipped, so it can
         * be used directly with getDatas().get(position).
         */
        void onClick(int position);
    }

    /**
     * This constructor has no attributes, so itemColor and itemSelectorColor take their defaults.
     */
    public RewardListView(Context context) {
        super(context);
        initAttrs(null);
    }

    public RewardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public RewardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // The item colour and the pressed highlight colour.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        // recycle sits in finally so the TypedArray is released even if reading a colour throws.
        try {
            itemColor = ta.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.c383838));
            itemSelectorColor = ta.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.cdddddd));
        } finally {
            ta.recycle();
        }
    }

    public List<RewardUser> getDatas() {
        return datas;
    }

    public void setDatas(List<RewardUser> datas, int rewardNum) {
        // Both fields are assigned before the rebuild because notifyDataSetChanged reads them.
        this.rewardNum = rewardNum;
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Public so callers can rebuild after changing the list in place.
     */
    public void notifyDataSetChanged() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (datas != null && datas.size() > 0) {
            builder.append(setImageSpan());
            for (int i = 0; i < datas.size(); i++) {
                final RewardUser user = datas.get(i);
                // The cached id of the current user is compared with each user's id to choose the
                // self label.
                String userId = CacheFactory.loadSpCache("user_id", String.class, "");

                if (user != null) {
                    // Entries are separated by ", ". The icon takes the first two characters.
                    if (builder.length() > 2) {
                        // Null entries append nothing, so the length test keeps the separator from
                        // doubling after a skipped entry.
                        builder.append(", ");
                    }
                    if (userId.equals(user.getId())) {
                        // The current user is shown with the fixed self label "我" in place of a
                        // name.
                        builder.append(setClickableSpan("我", i));
                    } else {
                        // The alias is used only when alias mode is on and the alias is non-empty;
                        // otherwise the name is used.
                        builder.append(setClickableSpan(CircleVisibility.isAliasRequired() ? (TextUtils.isEmpty(user.getAlias()) ? user.getName() : user.getAlias()) : user.getName(), i));
                    }

                }
            }
            // After the last entry, the suffix is added only when rewardNum > 10. For example,
            // 25 gives "… 等25人打赏".
            if (rewardNum > 10) {
                builder.append(" 等" + rewardNum + "人打赏");
            }
        }
        // TextView显示
        setText(builder);
        // ClickableSpans receive taps only when a movement method is set, so it is installed again
        // on every rebuild.
        setMovementMethod(new LinkHighlightMovementMethod(itemSelectorColor));
    }

    private SpannableString setImageSpan() {
        // Two spaces: the image replaces the first, and the second leaves a gap before the first
        // name.
        SpannableString ss = new SpannableString("  ");
        Drawable rewardIcon = UIUtils.getContext().getResources().getDrawable(R.drawable.circle_rewarded);
        // 15dp square; a Drawable drawn through a span needs explicit bounds to have any size.
        rewardIcon.setBounds(0, 0, UIUtils.dip2px(15), UIUtils.dip2px(15));
        ss.setSpan(new CenteredImageSpan(rewardIcon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @NonNull
    private SpannableString setClickableSpan(String textStr, final int position) {
        // A new anonymous span is created for each name, capturing that entry's position and
        // covering the whole text.
        SpannableString creatorSS = new SpannableString(textStr);
        creatorSS.setSpan(new ColorClickableSpan(itemColor) {

            @Override
            public void onClick(View widget) {
                //点击监听
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        }, 0, creatorSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return creatorSS;
    }
}
