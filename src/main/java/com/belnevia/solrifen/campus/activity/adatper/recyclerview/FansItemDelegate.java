/*
 * Binds a follower row and handles its follow button. convert fills in the avatar, badges, a
 * detail line chosen by role, and an optional real name. It sets the follow state and narrows the
 * name when the new-follower badge is shown. A click calls focus, which runs the follow or
 * unfollow request on a background pool. It updates the bean's isFocused only on success, then
 * redraws the button on the main thread from whatever isFocused now holds.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.Set;

import unnamed.CircleVisibility;
import unnamed.ImageOptions;

public class FansItemDelegate implements ItemViewDelegate<UserComplete> {

    /**
     * 网络请求类
     */
    protected BizProtocol bizProtocol = new BizProtocol();

    /**
     * Ids of followers to badge as new. It also shortens the name width for those rows.
     */
    private Set<String> newFansIdSet;

    public FansItemDelegate(Set<String> newFansIdSet) {
        this.newFansIdSet = newFansIdSet;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fans_item;
    }

    @Override
    public boolean isForViewType(UserComplete item, int position) {
        return true;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(final ViewHolder holder, final UserComplete userComplete, final int position) {
        if (userComplete == null){
            return;
        }

        holder.setText(R.id.name_tv, userComplete.getDisplayName());
        holder.loadRoundImage(userComplete.img, R.id.user_head_icon, userComplete.userRole, userComplete.gender);
        if ("MEDIA".equals(userComplete.userRole)){
            holder.setVisible(R.id.media_flag, true);
            holder.setVisible(R.id.user_gender_icon, false);
        }else {
            holder.setVisible(R.id.media_flag, false);
            holder.setVisible(R.id.user_gender_icon, true);
            if ("FEMALE".equals(userComplete.gender)){
                holder.loadImage("drawable://" + R.drawable.female, R.id.user_gender_icon, ImageOptions.NORMAL_OPTIONS);
            }else {
                holder.loadImage("drawable://" + R.drawable.male, R.id.user_gender_icon, ImageOptions.NORMAL_OPTIONS);
            }
        }

        // 是否是新粉丝
        if (newFansIdSet.contains(userComplete.id)){
            holder.setVisible(R.id.new_fans_flag, true);
        }else {
            holder.setVisible(R.id.new_fans_flag, false);
        }

        /*
         *  设置学院系别/部门/个性签名
         *  学生（展示内容：“年级+级”+“空格”+“学院”）
         *  老师（展示内容：“部门”）
         *  其他（展示内容：“个人签名”）
         */
        // 学生
        if ("STUDENT".equals(userComplete.userRole)){
            if (StringUtil.isNotEmpty(userComplete.grade)){
                // 4位年级显示2位年级
                if (userComplete.grade.length() == 4){
                    // The bean is changed in place, so "2020" becomes "20" once and stays that way
                    // on later binds.
                    userComplete.grade = userComplete.grade.substring(2);
                }
                holder.setVisible(R.id.grade_tv, true);
                holder.setText(R.id.grade_tv, userComplete.grade + "级 " + userComplete.academy);
            }else {
                holder.setVisible(R.id.grade_tv, false);
            }
        }else if ("TEACHER".equals(userComplete.userRole)){

            if (StringUtil.isNotEmpty(userComplete.depart)){
                holder.setVisible(R.id.grade_tv, true);
                holder.setText(R.id.grade_tv, userComplete.depart);
            }else {
                holder.setVisible(R.id.grade_tv, false);
            }
        }else {
            // Unlike the blacklist row, users who are neither students nor teachers show their
            // signature on the detail line.
            if (TextUtils.isEmpty(userComplete.signature)){
                holder.setVisible(R.id.grade_tv, false);
            }else {
                holder.setVisible(R.id.grade_tv, true);
                holder.setText(R.id.grade_tv, userComplete.signature);
            }
        }

        // 是否显示真实姓名
        if (CircleVisibility.isAliasRequired()){
            if (userComplete.isRealNameEqualNickName()){
                holder.setVisible(R.id.fans_real_name_tv, false);
            }else {
                holder.setVisible(R.id.fans_real_name_tv, true);
                holder.setText(R.id.fans_real_name_tv, userComplete.name);
            }
        }else {
            holder.setVisible(R.id.fans_real_name_tv, false);
        }

        holder.setFollowVisible(R.id.follow, userComplete.isFocused, userComplete.id);
        // A new listener is set on each bind, so the click always acts on the user currently bound
        // to this holder.
        holder.setOnClickListener(R.id.follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                focus(userComplete, holder);
            }
        });

        TextView nameTV = holder.getView(R.id.name_tv);
        // The name width is the screen width minus 195dp, less another 27dp for the new badge. At
        // 1080px wide and 3px per dp, that is 1080-585-81 = 414px.
        int maxNameWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(195);
        if (newFansIdSet.contains(userComplete.id)){
            maxNameWidth = maxNameWidth - UIUtils.dip2px(27);
        }

        nameTV.setMaxWidth(maxNameWidth);

    }

    protected void focus(final UserComplete userComplete, final ViewHolder holder){

        if (userComplete == null){
            return;
        }

        final String userId = userComplete.id;
        // The action is chosen when clicked: a followed user gets "UNDO" and any other gets "DO".
        final String type = userComplete.isFocused ? "UNDO" : "DO";
        // An empty user id sends no request and leaves the button unchanged.
        if (!TextUtils.isEmpty(userId)){
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {

                    // This blocks the pool thread until the request returns. When it fails,
                    // isFocused keeps its old value.
                    boolean isFocus = bizProtocol.focus(type, userId);
                    if (isFocus){
                        if ("UNDO".equals(type)){
                            userComplete.isFocused = false;
                        }else if ("DO".equals(type)){
                            userComplete.isFocused = true;
                        }
                    }

                    // The button is redrawn even after a failure, so it shows the unchanged state
                    // again.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.setFollowVisible(R.id.follow, userComplete.isFocused, userId);
                        }
                    });
                }
            });
        }
    }
}
