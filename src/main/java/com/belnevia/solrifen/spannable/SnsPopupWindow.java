/*
 * A popup with three actions (like, reward, comment) shown beside an anchor view. The constructor
 * inflates the layout, makes this window the click listener of the three button containers, sets
 * the size to 200×32dp and a transparent background, and fills mActionItems with three default
 * TitledDrawables. showPopupWindow works as a toggle: it shows the window left of the anchor when
 * hidden and dismisses it when showing. onClick dismisses the window, reports the item at index 0,
 * 1 or 2 to the listener, and in a finally block always passes a join point to a click-tracking
 * aspect.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.TitledDrawable;

/**
 * 点赞/评论 弹窗
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener mItemClickListener;

    private Rect mRect = new Rect();
    /**
     * Reused buffer that getLocationOnScreen fills with the anchor's x and y.
     */
    private final int[] mLocation = new int[2];
    /**
     * Order matters: index 0 is like, 1 is reward and 2 is comment, for both showPopupWindow and
     * onClick.
     */
    private ArrayList<TitledDrawable> mActionItems = new ArrayList<>();

    private TextView digBtn, reward_tv, commentBtn;
    private RelativeLayout redigBtn, reward_btn, recommentBtn;

    public void setmItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TitledDrawable item, int position);
    }

    public void setmActionItems(ArrayList<TitledDrawable> mActionItems) {
        // Replaces the defaults entirely; showPopupWindow reads indexes 0 and 1, and a comment tap
        // reads index 2.
        this.mActionItems = mActionItems;
    }

    public ArrayList<TitledDrawable> getmActionItems() {
        return mActionItems;
    }

    public SnsPopupWindow(final Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.social_sns_popupwindow, null);

        digBtn = (TextView) view.findViewById(R.id.digBtn);
        reward_tv = (TextView) view.findViewById(R.id.reward_tv);
        redigBtn = (RelativeLayout) view.findViewById(R.id.redigBtn);
        reward_btn = (RelativeLayout) view.findViewById(R.id.reward_btn);
        commentBtn = (TextView) view.findViewById(R.id.commentBtn);
        recommentBtn = (RelativeLayout) view.findViewById(R.id.recommentBtn);
        redigBtn.setOnClickListener(this);
        reward_btn.setOnClickListener(this);
        recommentBtn.setOnClickListener(this);

        setContentView(view);

        setWidth(UIUtils.dip2px(200));
        setHeight(UIUtils.dip2px(32));

        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // Gives the window a background drawable; together with setOutsideTouchable, touches
        // outside the window dismiss it.
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.social_pop_anim);

        // Runs after the views are wired, appending the three defaults in index order.
        initItemData(context);
    }

    private void initItemData(Context context) {
        addAction(new TitledDrawable(context, "赞", R.drawable.praise_white));
        addAction(new TitledDrawable(context, "打赏", R.drawable.reward_white));
        addAction(new TitledDrawable(context, "评论", R.drawable.comment_white));
    }

    public void showPopupWindow(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        // Only the like and reward labels are refreshed from the items; the comment label keeps
        // its layout text.
        digBtn.setText(mActionItems.get(0).mTitle);
        reward_tv.setText(mActionItems.get(1).mTitle);

        if (!isShowing()) {
            // At density 1, with the anchor at x=500, the window left edge is 500-200+17=317, so
            // its right edge overlaps the anchor by 17px. With anchor y=800, anchor height 40 and
            // popup height 32, y=800-(32-40)/2=804, which centres it vertically.
            showAtLocation(anchor, Gravity.NO_GRAVITY, mLocation[0] - getWidth() + UIUtils.dip2px(17),
                    mLocation[1] - (getHeight() - anchor.getHeight()) / 2);
        } else {
            this.dismiss();
        }
    }

    /**
     * Built once in the static initializer and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SnsPopupWindow.java", SnsPopupWindow.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belnevia.solrifen.spannable.SnsPopupWindow", "android.view.View", "view", "", "void"), 97);
    }   
    @Override
    public void onClick(View v) {
            // Made before the body runs so the finally block can report the click even if the
            // listener throws.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // Dismisses before notifying, so the listener can open other UI without this popup
                // on top.
                dismiss();
                switch (v.getId()) {
                    case R.id.redigBtn:
                        mItemClickListener.onItemClick(mActionItems.get(0), 0);
                        break;
                    case R.id.reward_btn:
                        mItemClickListener.onItemClick(mActionItems.get(1), 1);
                        break;
                    case R.id.recommentBtn:
                        mItemClickListener.onItemClick(mActionItems.get(2), 2);
                        break;
                }
            } finally {
                // Runs for every click, including ids that match no case.
                com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
            }
    }

    public void addAction(TitledDrawable action) {
        // Null actions are ignored; others go after existing items, so indexes 0 to 2 stay the
        // defaults.
        if (action != null) {
            mActionItems.add(action);
        }
    }
}
