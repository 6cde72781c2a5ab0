/*
 * Renders a list of comments as stacked rows inside a vertical linear layout, one TextView per
 * comment, with each user name as a tappable span. setDatas stores the list and calls
 * notifyDataSetChanged, which discards every row and builds each one again through getView. Every
 * row built in one pass shares a single LinkHighlightMovementMethod. Row clicks and long clicks
 * check that shared method, so a tap on a name span opens that user's page without also firing the
 * row listener. Clients register the two listener interfaces to react to row taps and long
 * presses.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorClickableSpan;
import unnamed.LinkHighlightMovementMethod;
import unnamed.PageNavigator;
import unnamed.TextEmojiParser;

public class CommentListView extends LinearLayout implements MovementCanTranslateInterface {

    /**
     * Text color of the user-name spans; itemSelectorColor is the highlight color given to the
     * movement method.
     */
    private int itemColor;
    private int itemSelectorColor;
    private LayoutInflater layoutInflater;
    private CommentListView.OnItemClickListener onItemClickListener;
    private CommentListView.OnItemLongClickListener onItemLongClickListener;
    /**
     * Never null after setDatas, which swaps a null argument for an empty list; getView reads it
     * by row index.
     */
    private List<Comment> mDatas;
    /**
     * Created again on each non-empty rebuild and shared by all rows of that pass; stays null
     * until the first non-empty data set, which is why setMovementCanTranslate checks it.
     */
    private LinkHighlightMovementMethod mCircleMovementMethod;

    public CommentListView(Context context) {
        super(context);
        initAttrs(null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);

    }

    public CommentListView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(CommentListView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommentListView.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(CommentListView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public List<Comment> getDatas() {
        return mDatas;
    }

    public void setDatas(List<Comment> datas) {
        mDatas = datas == null ? new ArrayList<Comment>() : datas;
        notifyDataSetChanged();
    }

    protected void initAttrs(AttributeSet attrs) {
        // Reads the PraiseListView styleable, so both views use the same item_color and
        // item_selector_color attributes; the finally block recycles the TypedArray even if a
        // lookup throws.
        TypedArray a = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);

        try {
            this.itemColor = a.getColor(R.styleable.PraiseListView_item_color, this.getResources().getColor(R.color.praise_item_default));
            this.itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, this.getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }

    }

    public void notifyDataSetChanged() {
        // Every call throws away all child rows and inflates them again, so the cost grows with
        // the list size; an empty or null list leaves the view with no children.
        this.removeAllViews();
        if(this.mDatas != null && 0 != this.mDatas.size()) {

            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // One instance for the whole pass: the click listeners created in getView capture this
            // field, so rows can ask whether a span took the touch.
            mCircleMovementMethod = new LinkHighlightMovementMethod(itemSelectorColor, itemSelectorColor);

            for (int i = 0; i < this.mDatas.size(); i++) {
                View view = this.getView(i);
                if (view != null) {
                    addView(view, i, layoutParams);
                } else {
                    // getView always returns the inflated row, so this branch is only a guard.
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                }
            }

        }
    }

    /**
     * Inflates one comment row, reading mDatas at the given position. A null comment still yields
     * an empty row, so the index passed to addView stays aligned with the list.
     */
    private View getView(final int position) {

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }

        View convertView = layoutInflater.inflate(R.layout.item_comment, null, false);
        final TextView commentTv = (TextView) convertView.findViewById(R.id.commentTv);
        // Defaults to an empty string, so the equals calls below never run on null; a missing or
        // null id simply fails to match and the display name is used.
        String userId = CacheFactory.loadSpCache("user_id", String.class, "");
        Comment comment = mDatas.get(position);
        if(comment != null){
            String commenterName = "", commenterId = "", commenterRole = "";
            if(comment.commenter != null){
                commenterId = comment.commenter.id;
                commenterName = userId.equals(commenterId) ? "我" : comment.commenter.getDisplayName();
                commenterRole = comment.commenter.userRole;
            }

            String commenteeName = "", commenteeId = "", commenteeRole = "";
            if(comment.commentee != null){
                commenteeId = comment.commentee.id;
                commenteeName = userId.equals(commenteeId) ? "我" : comment.commentee.getDisplayName();
                commenteeRole = comment.commentee.userRole;
            }


            // Text is assembled as commenter, then " 回复 " and commentee when a commentee name
            // exists, then ": ", the content, and "[图片]" if an image URL is set. For example, A
            // replying to B with "hi" gives "A 回复 B: hi"; a comment with no commenter starts
            // straight with ": ".
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString commenterNameStr = setClickableSpan(commenterName, commenterId, commenterRole);
            builder.append(commenterNameStr);

            if(!TextUtils.isEmpty(commenteeName)) {
                builder.append(" 回复 ");
                SpannableString commenteeNameStr = setClickableSpan(commenteeName, commenteeId, commenteeRole);
                builder.append(commenteeNameStr);
            }

            builder.append(": ");
            // The content goes through TextEmojiParser before it is appended.
            builder.append(TextEmojiParser.parseEmojiText(comment.getContent()));

            if(!TextUtils.isEmpty(comment.imgUrl)) {
                builder.append("[图片]");
            }

            commentTv.setText(builder);
            commentTv.setMovementMethod(mCircleMovementMethod);

            commentTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires the row click only when the shared movement method reports that no
                    // span is pressed and a listener is registered.
                    if (mCircleMovementMethod.getSpanNotPressed() && onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            commentTv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press whenever no span is pressed, even
                    // with no listener; returning false lets a pressed span handle the touch.
                    if (mCircleMovementMethod.getSpanNotPressed()) {
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.onItemLongClick(position, commentTv, CommentListView.this);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        return convertView;
    }

    @NonNull
    private SpannableString setClickableSpan(final String textStr, final String id, final String userRole) {
        SpannableString span = new SpannableString(textStr);
        ColorClickableSpan clickableSpan = new ColorClickableSpan(itemColor){
            @Override
            public void onClick(View widget) {
                PageNavigator.startUserPage(getContext(), id, userRole);
            }
        };

        span.setSpan(clickableSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void setMovementCanTranslate(boolean accordParent) {
        // Forwards to the movement method of the latest rebuild; rows from earlier passes keep
        // their own instances.
        if(mCircleMovementMethod != null){
            mCircleMovementMethod.setClearBackgroundOnRelease(accordParent);
        }
    }

    @Override
    public void accordTranslateTvBg() {

    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view, CommentListView listView);
    }
}
