/*
 * Binds one blocked user into a blacklist_item row. It fills in the name and avatar, a media flag
 * or gender icon, a role-dependent detail line, an optional signature, and then caps the name
 * width.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.widget.TextView;

import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import unnamed.ImageOptions;

public class BlackListDelegate implements ItemViewDelegate<UserComplete> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.blacklist_item;
    }

    @Override
    public boolean isForViewType(UserComplete item, int position) {
        // Accepts every item and position, so this delegate draws all rows of its adapter.
        return true;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final UserComplete userComplete, final int position) {
        // A null user leaves the row as it was bound before.
        if (userComplete == null){
            return;
        }

        holder.setText(R.id.name_tv, userComplete.getDisplayName());
        holder.loadRoundImage(userComplete.img, R.id.user_head_icon, userComplete.userRole, userComplete.gender);
        // Media accounts show the media flag instead of a gender icon. Any gender other than
        // "FEMALE", including null, gets the male icon.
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

        // 学生
        if ("STUDENT".equals(userComplete.userRole)){
            if (StringUtil.isNotEmpty(userComplete.grade)){
                // A four-character grade is shortened to its last two characters, so "2019" shows
                // as "19级 " followed by the academy. The bean itself is overwritten, so a later
                // bind sees "19" and leaves it alone.
                if (userComplete.grade.length() == 4){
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
            // Roles other than student and teacher never show the detail line here.
            holder.setVisible(R.id.grade_tv, false);
        }

        if (StringUtil.isNotEmpty(userComplete.signature)){
            holder.setVisible(R.id.signature_tv, true);
            holder.setText(R.id.signature_tv, userComplete.signature);
        }else {
            holder.setVisible(R.id.signature_tv, false);
        }

        TextView nameTV = holder.getView(R.id.name_tv);
        // The name is capped at the screen width minus 115dp, leaving room for the other row
        // elements.
        nameTV.setMaxWidth(UIUtils.getScreenWidth() - UIUtils.dip2px(115));

    }
}
