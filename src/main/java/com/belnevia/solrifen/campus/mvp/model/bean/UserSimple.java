package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.util.sp.SPCacheUtil;

import java.util.List;

/**
 * 用户简要资料（评论人、被回复人）
 */
public class UserSimple {

    public String id;//用户Id
    public String name;//姓名
    public String alias;//昵称
    public String img;//头像
    public String gender;//性别
    public String userRole;//角色: STUDENT TEACHER MEDIA
    public String academy;//学院
    public String grade;//年级
    public String depart;//部门
    public String departShortName;//部门简称
    public String tenant;//学校
    public List<UserTag> tags;//标签
    public boolean isGetNewbieTaskBadge;//是否获得新手任务勋章

    /**
     * The alias when the school requires aliases ("need_alias" is "YES", as CircleVisibility
     * reads it) and one is set, otherwise the real name.
     */
    public String getDisplayName() {
        if ("YES".equals(SPCacheUtil.getString("need_alias", "")) && !TextUtils.isEmpty(alias)) {
            return alias;
        }
        return name;
    }

    /**
     * 学生显示“年级 学院”，教职工显示部门（没有时用部门简称），其他角色为空
     */
    public String getDisplayRoleInfo() {
        if ("STUDENT".equals(userRole)) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(grade)) {
                sb.append(grade).append("级 ");
            }
            if (academy != null) {
                sb.append(academy);
            }
            return sb.toString().trim();
        } else if ("TEACHER".equals(userRole)) {
            if (!TextUtils.isEmpty(depart)) {
                return depart;
            }
            return departShortName == null ? "" : departShortName;
        }
        return "";
    }

    public String getId() {
        return id;
    }

    public List<UserTag> getTags() {
        return tags;
    }
}
