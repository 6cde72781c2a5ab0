/*
 * Draws the list of users who liked an item as a single TextView line: a green icon,
 * comma-separated clickable names, and a count suffix when the total passes ten. setDatas stores
 * the list and the total, and notifyDataSetChanged builds the whole spannable text again. The
 * current user appears as "我", and other users appear by alias or name depending on
 * CircleVisibility. A tap on a name reports its index in the list to the OnItemClickListener.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.LikeUser;

import java.util.List;

import unnamed.CircleVisibility;
import unnamed.CenteredImageSpan;
import unnamed.ColorClickableSpan;
import unnamed.LinkHighlightMovementMethod;

public class PraiseListView extends TextView {

    private int itemColor;
    private int itemSelectorColor;
    private List<LikeUser> datas;
    private PraiseListView.OnItemClickListener onItemClickListener;
    /**
     * Total like count, which can exceed the number of users in the list; it only drives the
     * suffix text.
     */
    private int likeNum;

    public PraiseListView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(PraiseListView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PraiseListView(Context context) {
        super(context);
        initAttrs(null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);

        try {
            this.itemColor = a.getColor(R.styleable.PraiseListView_item_color, this.getResources().getColor(R.color.c383838));
            this.itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, this.getResources().getColor(R.color.cdddddd));
        } finally {
            a.recycle();
        }

    }

    public List<LikeUser> getDatas() {
        return datas;
    }

    public void setDatas(List<LikeUser> datas, int likeNum) {
        this.likeNum = likeNum;
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {

        // A null or empty list produces empty text with no icon.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if(this.datas != null && this.datas.size() > 0) {

            // The icon span's length is the baseline used below to tell whether any name has been
            // appended yet.
            SpannableString imageSpan = setImageSpan();
            builder.append(imageSpan);

            for (int i = 0; i < this.datas.size(); i++) {
                LikeUser data = this.datas.get(i);

                // Loaded again for each entry, with a default of "" so the comparison never runs
                // on null.
                String userId = CacheFactory.loadSpCache("user_id", String.class, "");
                if(data != null){
                    SpannableString span = null;
                    if(userId.equals(data.id)){
                        span = setClickableSpan("我", i);
                    }else{
                        // The alias is used only when CircleVisibility requires it and the alias
                        // is non-empty; otherwise the plain name is shown.
                        String name = CircleVisibility.isAliasRequired()
                                ? (!TextUtils.isEmpty(data.alias) ? data.alias : data.name) : data.name;
                        span = setClickableSpan(name, i);
                    }
                    // The separator goes only between shown entries.
                    if(builder.length() > imageSpan.length()){
                        builder.append(", ");
                    }
                    builder.append(span);
                }
            }

            // Example: likeNum 12 with names shown appends " 等12人点赞"; with likeNum 10 or less, or
            // with no name appended, nothing is added.
            if (likeNum > 10 && builder.length() > imageSpan.length()) {
                builder.append(" 等" + likeNum + "人点赞");
            }

        }

        setText(builder);
        // A new highlight movement method is installed on every rebuild so that the name spans
        // respond to taps.
        setMovementMethod(new LinkHighlightMovementMethod(itemSelectorColor));
    }

    private SpannableString setImageSpan() {
        // Two spaces: only the first carries the 15dp-square centered icon, and the second remains
        // as a gap before the first name.
        SpannableString span = new SpannableString("  ");
        Drawable d = UIUtils.getContext().getResources().getDrawable(R.drawable.circle_praise_green);
        d.setBounds(0, 0, UIUtils.dip2px(15), UIUtils.dip2px(15));
        CenteredImageSpan imageSpan = new CenteredImageSpan(d);
        span.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    @NonNull
    private SpannableString setClickableSpan(final String textStr, final int position) {
        SpannableString span = new SpannableString(textStr);
        ColorClickableSpan clickableSpan = new ColorClickableSpan(itemColor){
            @Override
            public void onClick(View widget) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        };


        span.setSpan(clickableSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    public interface OnItemClickListener {
        void onClick(int position);
    }
}
