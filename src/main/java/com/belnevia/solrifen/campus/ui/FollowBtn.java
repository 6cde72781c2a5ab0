/*
 * Follow/unfollow toggle view that inflates a layout holding a follow child and a cancel child.
 * config hides the whole control when the given user id matches the cached logged-in user id.
 * Otherwise it shows exactly one child, chosen by whether that user is already followed.
 */
package com.belnevia.solrifen.campus.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;

public class FollowBtn extends RelativeLayout {
    private View mCancelBtn;
    private View mFollowBtn;
    private String mUserId;


    public FollowBtn(Context context) {
        super(context);
    }

    public FollowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FollowBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the follow layout into this view and keeps its two children for config to toggle.
     * Only the AttributeSet constructor calls this, so config needs an instance built that way.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.ui_follow_btn, this);
        mFollowBtn = view.findViewById(R.id.tv_follow);
        mCancelBtn = view.findViewById(R.id.tv_cancle_follow);
    }

    /**
     * 当前页是关注还是取关
     *
     * @param userId
     * @param isFocus true表示关注
     */
    public void config(String userId, boolean isFocus) {
        //判断点击的用户是否是当前用户
        String loginUserId = CacheFactory.loadSpCache("user_id", String.class, "");
        // With no cached login id, the control's own visibility is left unchanged and only the
        // children are switched below.
        if (!TextUtils.isEmpty(loginUserId)) {
            if (loginUserId.equals(userId)) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
        }

        // isFocus true means already followed: the cancel child shows and the follow child hides,
        // and false gives the reverse.
        this.mFollowBtn.setVisibility(isFocus ? View.GONE : View.VISIBLE);
        this.mCancelBtn.setVisibility(isFocus ? View.VISIBLE : View.GONE);
    }

}
