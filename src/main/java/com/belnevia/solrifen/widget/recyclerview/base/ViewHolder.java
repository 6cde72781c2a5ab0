package com.belnevia.solrifen.widget.recyclerview.base;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridClickListener;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridLayout;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridLayoutImpl;
import com.module.basis.util.ui.TextItem;
import com.module.basis.util.ui.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.LikeUser;
import com.belnevia.solrifen.campus.mvp.model.bean.RewardUser;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.ui.FollowBtn;
import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.spannable.ExpandTextView;
import com.belnevia.solrifen.spannable.PraiseListView;
import com.belnevia.solrifen.spannable.RewardListView;
import com.belnevia.solrifen.user.widget.CommentView;
import com.belnevia.widget.gallery.PhotoActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PageNavigator;
import unnamed.ReadStateCache;
import unnamed.TextEmojiParser;
import unnamed.UserTagRenderer;

/**
 * 列表条目的 ViewHolder：缓存子 View，并提供条目常用的设置方法
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * 已展开全文的动态 id，条目复用时按动态恢复展开状态
     */
    private static final Set<String> EXPANDED_FRESH_IDS = Collections.synchronizedSet(new HashSet<String>());

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * 通过 viewId 获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /****以下为辅助方法*****/

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 点赞列表
     */
    public ViewHolder setText(int viewId, List<LikeUser> likeUsers, int likeNum) {
        PraiseListView praiseListView = getView(viewId);
        praiseListView.setDatas(likeUsers, likeNum);
        return this;
    }

    /**
     * 打赏列表
     */
    public ViewHolder setRewardText(int viewId, List<RewardUser> rewardUsers, int rewardNum) {
        RewardListView rewardListView = getView(viewId);
        rewardListView.setDatas(rewardUsers, rewardNum);
        return this;
    }

    /**
     * 回复内容
     */
    public ViewHolder setReplyText(int viewId, Comment comment) {
        CommentView commentView = getView(viewId);
        commentView.setBean(comment);
        return this;
    }

    /**
     * 分段着色的评论文字
     */
    public ViewHolder setCommentText(int viewId, List<TextItem> textItems) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (textItems != null) {
            for (TextItem item : textItems) {
                String text = item.getText();
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                int start = builder.length();
                builder.append(text);
                builder.setSpan(new ForegroundColorSpan(item.getColor()), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        TextView tv = getView(viewId);
        tv.setText(builder);
        return this;
    }

    /**
     * 资讯标题：已读的显示为灰色
     */
    public ViewHolder setTextAndColor(String freshId, int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        boolean isRead = !TextUtils.isEmpty(freshId) && ReadStateCache.contains(freshId);
        tv.setTextColor(UIUtils.getColor(isRead ? R.color.item_title_read : R.color.item_title_unread));
        return this;
    }

    /**
     * 动态内容：表情、话题与可点击的 @ 用户
     */
    public ViewHolder setAtText(int viewId, FreshItem item) {
        TextView tv = getView(viewId);
        SpannableString text = buildAtText(item);
        tv.setText(text);
        if (text.getSpans(0, text.length(), ClickableSpan.class).length > 0) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 可展开的动态内容，展开状态按动态记住
     */
    public ViewHolder setExpandAtText(int viewId, final FreshItem item) {
        ExpandTextView expandTextView = getView(viewId);
        final String freshId = item == null ? null : item.freshId;
        expandTextView.setExpand(freshId != null && EXPANDED_FRESH_IDS.contains(freshId));
        expandTextView.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
            @Override
            public void statusChange(boolean isExpand) {
                if (freshId == null) {
                    return;
                }
                if (isExpand) {
                    EXPANDED_FRESH_IDS.add(freshId);
                } else {
                    EXPANDED_FRESH_IDS.remove(freshId);
                }
            }
        });
        expandTextView.setText(buildAtText(item), false);
        return this;
    }

    private SpannableString buildAtText(FreshItem item) {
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
                        PageNavigator.startUserPage(mContext, people.getUserId(), people.getUserRole());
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

    /**
     * 用户名，后面带性别图标（媒体号不带）
     */
    public ViewHolder setCompoundDrawables(int viewId, UserComplete user) {
        TextView tv = getView(viewId);
        if (user == null) {
            tv.setText("");
            tv.setCompoundDrawables(null, null, null, null);
            return this;
        }
        tv.setText(user.getDisplayName());
        if ("MEDIA".equals(user.userRole)) {
            tv.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable gender = UIUtils.getDrawable("FEMALE".equals(user.gender) ? R.drawable.female : R.drawable.male);
            gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
            tv.setCompoundDrawables(null, null, gender, null);
        }
        return this;
    }

    public ViewHolder setUserTags(int viewId, List<UserTag> tags) {
        LinearLayout container = getView(viewId);
        UserTagRenderer.showUserTags(mContext, container, tags);
        return this;
    }

    /**
     * 关注按钮：已关注显示取消，自己则隐藏
     */
    public ViewHolder setFollowVisible(int viewId, boolean isFocused, String userId) {
        FollowBtn followBtn = getView(viewId);
        followBtn.config(userId, isFocused);
        return this;
    }

    /**
     * 新手任务勋章
     */
    public ViewHolder setConsultMedal(int viewId, boolean isGetBadge) {
        return setVisible(viewId, isGetBadge);
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 加载网络图片（也支持 drawable:// 等本地地址）
     */
    public ViewHolder loadImage(String url, int viewId, DisplayImageOptions options) {
        ImageView view = getView(viewId);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
        }
        imageLoader.displayImage(url, view, options);
        return this;
    }

    /**
     * 加载网络图片（默认显示选项）
     */
    public ViewHolder loadImage(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    /**
     * 圆形头像，默认图按角色与性别区分
     */
    public ViewHolder loadRoundImage(String url, int viewId, String userRole, String gender) {
        int defaultRes;
        if ("MEDIA".equals(userRole)) {
            defaultRes = R.drawable.default_meida;
        } else if ("FEMALE".equals(gender)) {
            defaultRes = R.drawable.default_women;
        } else {
            defaultRes = R.drawable.default_man;
        }
        loadCircle(url, viewId, defaultRes);
        return this;
    }

    public ViewHolder loadCircleImage(String url, int viewId, String userRole) {
        loadCircle(url, viewId, "MEDIA".equals(userRole) ? R.drawable.default_meida : R.drawable.default_man);
        return this;
    }

    private void loadCircle(String url, int viewId, int defaultRes) {
        ImageView view = getView(viewId);
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(defaultRes).error(defaultRes);
        if (TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(defaultRes).apply(options).into(view);
        } else {
            Glide.with(mContext).load(url).apply(options).into(view);
        }
    }

    /**
     * 九宫格图片，点击打开大图浏览
     */
    public ViewHolder loadNineGridView(List<String> urls, int viewId) {
        NineGridLayoutImpl gridLayout = getView(viewId);
        gridLayout.setUrlList(urls);
        gridLayout.setNineGridClickListener(new NineGridClickListener() {
            @Override
            public void onClickImage(int currentIndex, String url, List<String> urlList) {
                PhotoActivity.openPhotoAblum(mContext, urlList, null, currentIndex);
            }
        });
        return this;
    }

    /**
     * 图片网格（只显示）
     */
    public ViewHolder loadGridView(List<String> urls, int viewId) {
        NineGridLayout gridLayout = getView(viewId);
        gridLayout.setUrlList(urls);
        return this;
    }

    public ViewHolder animation(int viewId, int animatorId) {
        View view = getView(viewId);
        Animator animator = AnimatorInflater.loadAnimator(mContext, animatorId);
        animator.setTarget(view);
        animator.start();
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true 时隐藏但保留位置，false 时显示
     */
    public ViewHolder setInVisible(int viewId, boolean invisible) {
        View view = getView(viewId);
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
