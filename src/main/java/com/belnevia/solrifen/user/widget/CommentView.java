/*
 * Renders one Comment as a single inflated row. The row text is "回复" plus a tappable commentee
 * name, then the emoji-parsed content after a full-width colon. setBean stores the comment, and
 * notifyDataSetChanged rebuilds the row from scratch. getView inflates item_comment, builds the
 * spanned text and wires the click and long-click listeners. Colors come from PraiseListView
 * attributes read in initAttrs. Tapping the name opens that user's page. A tap elsewhere in the
 * text reaches the item click listener only when the movement method reports that no span is
 * pressed.
 */
package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.spannable.MovementCanTranslateInterface;

import unnamed.ColorClickableSpan;
import unnamed.LinkHighlightMovementMethod;
import unnamed.PageNavigator;
import unnamed.TextEmojiParser;

public class CommentView extends LinearLayout implements MovementCanTranslateInterface {

    private OnItemLongClickListener mOnItemLongClickListener;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Color of the commentee-name span.
     */
    private int itemColor;
    /**
     * Passed as both colors of LinkHighlightMovementMethod.
     */
    private int itemSelectorColor;
    private Comment bean;
    /**
     * This and mCircleMovementMethod are replaced on every rebuild. They stay null until a
     * non-null bean is first shown.
     */
    private TextView mCommentTv;
    private LinkHighlightMovementMethod mCircleMovementMethod;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){

        this.mOnItemLongClickListener = onItemLongClickListener;

    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick();
    }
    /**
     * This constructor skips initAttrs, so both colors stay 0.
     */
    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Passing null clears the row, because the rebuild removes old children and then adds nothing.
     */
    public void setBean(Comment bean) {
        this.bean = bean;

        notifyDataSetChanged();
    }

    /**
     * PraiseListView's item color is the name color and its selector color the link highlight. Both fall
     * back to resource defaults. The TypedArray is recycled in finally even if a read throws.
     */
    protected void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PraiseListView,
                0, 0);

        try {
            itemColor = a.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
    }

    public void notifyDataSetChanged() {
        // Removing old children first keeps repeated setBean calls from stacking rows.
        this.removeAllViews();

        if (bean != null) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            View itemView = getView();


            if (itemView == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }

            this.addView(itemView, layoutParams);
        }
    }

    private View getView() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }

        // Inflated with no parent, so the layout's own root params are ignored. addView above
        // supplies MATCH_PARENT width and WRAP_CONTENT height instead.
        View contentView = layoutInflater.inflate(R.layout.item_comment, null, false);

        mCommentTv = (TextView) contentView.findViewById(R.id.commentTv);

        mCircleMovementMethod = new LinkHighlightMovementMethod(itemSelectorColor, itemSelectorColor);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The cached user_id, or "" if none is cached, is compared with the commentee id. When
        // they match, the name shows as "我" instead of the display name.
        String userId = CacheFactory.loadSpCache("user_id", String.class, "");


        if (bean != null) {

            String reCommentUserId = "";
            String reCommentUserName = "";
            String reCommentRoleCode = "";
            if (bean.commentee != null) {
                reCommentUserId = bean.commentee.id;
                if (userId.equals(reCommentUserId)) {
                    reCommentUserName = "我";
                } else {
                    reCommentUserName = bean.commentee.getDisplayName();
                }

                reCommentRoleCode = bean.commentee.userRole;

            }
            // With no commentee, or an empty name, the "回复" prefix is left out and the text starts
            // at the colon. For example, commentee Ann with content "hi" gives "回复Ann：hi", and no
            // commentee gives "：hi".
            if (!TextUtils.isEmpty(reCommentUserName)) {
                sb.append("回复");
                sb.append(setClickableSpan(reCommentUserName,reCommentUserId,reCommentRoleCode));
            }

            SpannableString sp = TextEmojiParser.parseEmojiText("：" + bean.getContent());

            sb.append(sp);

            mCommentTv.setText(sb);
            mCommentTv.setMovementMethod(mCircleMovementMethod);
            mCommentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check keeps a tap on the name span from also firing the item click.
                    if (mCircleMovementMethod.getSpanNotPressed()) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick();
                        }
                    }
                }
            });

            mCommentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick();
                    }

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });


        }

        return contentView;
    }

    @NonNull
    private SpannableString setClickableSpan(String reCommentUserName, final String reCommentUserId, final String reCommentRoleCode) {
        SpannableString sp = new SpannableString(reCommentUserName);
        sp.setSpan(new ColorClickableSpan(itemColor) {
            @Override
            public void onClick(View widget) {
                PageNavigator.startUserPage(getContext(),reCommentUserId,reCommentRoleCode);
            }
        }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void setMovementCanTranslate(boolean sign) {
        // Before a bean has been shown there is no movement method, so the call does nothing.
        if(mCircleMovementMethod != null){
            mCircleMovementMethod.setClearBackgroundOnRelease(sign);
        }
    }

    @Override
    public void accordTranslateTvBg() {
        if(mCommentTv != null){
            // Sets a fully transparent background on the comment text.
            mCommentTv.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }
}
