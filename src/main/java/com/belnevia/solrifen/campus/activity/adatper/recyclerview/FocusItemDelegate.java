/*
 * Binds one followed-user row of a RecyclerView list from a UserComplete: convert fills name,
 * avatar, a media flag or gender icon, a role-dependent subtitle and an optional real name, caps
 * the name width and wires the chat button. Each visibility is set on both sides of its branch
 * because rows are reused for other users. focus sends a follow or unfollow request on a
 * background pool and changes the item's isFocused flag only when the request succeeds. It then
 * redraws the follow control on the main thread.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import unnamed.CircleVisibility;
import unnamed.ImageOptions;

public class FocusItemDelegate implements ItemViewDelegate<UserComplete> {

    /**
     * One protocol instance per delegate; focus calls it from a pool thread, never from the main
     * thread.
     */
    protected BizProtocol bizProtocol = new BizProtocol();

    @Override
    public int getItemViewLayoutId() {
        return R.layout.focus_item;
    }

    @Override
    public boolean isForViewType(UserComplete item, int position) {
        // Claims every item at every position, so this delegate fits a list that holds only user
        // rows.
        return true;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final UserComplete item, int position) {
        if (item != null) {

            holder.setText(R.id.name_tv, item.getDisplayName());

            holder.loadRoundImage(item.img, R.id.user_head_icon, item.userRole, item.gender);

            //加载性别图标
            if ("MEDIA".equals(item.userRole)) {//媒体账号不显示性别
                holder.setVisible(R.id.media_flag, true);
                holder.setVisible(R.id.user_gender_icon, false);
            } else {
                holder.setVisible(R.id.media_flag, false);
                holder.setVisible(R.id.user_gender_icon, true);
                // Any gender other than FEMALE, null included, gets the male icon.
                if ("FEMALE".equals(item.gender)) {
                    holder.loadImage("drawable://" + R.drawable.female, R.id.user_gender_icon, ImageOptions.NORMAL_OPTIONS);
                } else {
                    holder.loadImage("drawable://" + R.drawable.male, R.id.user_gender_icon, ImageOptions.NORMAL_OPTIONS);
                }
            }

            //个人简介或年级信息
            if ("STUDENT".equals(item.userRole)) {
                // Students show grade and academy and teachers their department. Every other role,
                // including MEDIA and a null role, shows its signature.
                if (StringUtil.isNotEmpty(item.grade)) {
                    //四位年份只保留后两位
                    if (item.grade.length() == 4) {
                        // The shortened value is written back into the item, so 2019 becomes 19
                        // and the row reads 19级 followed by the academy. On a later bind the
                        // length is 2, so the value is not cut again.
                        item.grade = item.grade.substring(2);
                    }
                    holder.setVisible(R.id.grade_tv, true);
                    holder.setText(R.id.grade_tv, item.grade + "级 " + item.academy);
                } else {
                    holder.setVisible(R.id.grade_tv, false);
                }
            } else if ("TEACHER".equals(item.userRole)) {
                if (StringUtil.isNotEmpty(item.depart)) {
                    holder.setVisible(R.id.grade_tv, true);
                    holder.setText(R.id.grade_tv, item.depart);
                } else {
                    holder.setVisible(R.id.grade_tv, false);
                }
            } else {
                if (TextUtils.isEmpty(item.signature)) {
                    holder.setVisible(R.id.grade_tv, false);
                } else {
                    holder.setVisible(R.id.grade_tv, true);
                    holder.setText(R.id.grade_tv, item.signature);
                }
            }

            //昵称与真实姓名相等时不显示
            if (CircleVisibility.isAliasRequired()) {
                // The real name appears only when the alias rule applies and the real name differs
                // from the nickname; in every other case the field is hidden.
                if (item.isRealNameEqualNickName()) {
                    holder.setVisible(R.id.focus_real_name_tv, false);
                } else {
                    holder.setVisible(R.id.focus_real_name_tv, true);
                    holder.setText(R.id.focus_real_name_tv, item.name);
                }
            }else{
                holder.setVisible(R.id.focus_real_name_tv, false);
            }


            TextView nameTv =  holder.getView(R.id.name_tv);
            // Caps the name at the screen width minus 145 dp. If dip2px(145) gives 435 px on a
            // 1080 px screen, the cap is 645 px.
            int width = UIUtils.getScreenWidth() - UIUtils.dip2px(145);
            nameTv.setMaxWidth(width);

            // The listener is replaced on every bind, so a reused row always opens the chat for
            // its current item.
            holder.setOnClickListener(R.id.im_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the user's id and getName, not the display name shown in the row.
                    BaiChuanIMHelper.openP2pChattingPage(item.id, item.getName());
                }
            });
        }
    }

    protected void focus(final UserComplete uerComplete, final ViewHolder holder) {

        if (uerComplete != null) {
            final String userId = uerComplete.id;
            // The request type is fixed from the state at call time: a followed user gets UNDO and
            // any other user gets DO.
            final String type = uerComplete.isFocused ? "UNDO" : "DO";//DO添加 UNDO取消
            // An empty or null id sends no request and redraws nothing.
            if (!TextUtils.isEmpty(userId)) {
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The flag flips only when the request returns true; on failure it keeps
                        // its old value.
                        if (bizProtocol.focus(type, userId)) {
                            if ("UNDO".equals(type)) {
                                uerComplete.isFocused = false;
                            } else if ("DO".equals(type)) {
                                uerComplete.isFocused = true;
                            }
                        }
                        // Runs after both success and failure, so the follow control shows
                        // whatever the flag now holds. View changes must be made on the main
                        // thread.
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.setFollowVisible(R.id.follow, uerComplete.isFocused, userId);
                            }
                        });
                    }
                });
            }
        }
    }

}
