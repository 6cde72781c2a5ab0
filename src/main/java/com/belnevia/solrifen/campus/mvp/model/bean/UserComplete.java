package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.util.sp.SPCacheUtil;

import java.util.List;

/**
 * 用户完整资料
 */
public class UserComplete {

    public String id;//用户Id
    public String name;//姓名
    public String alias;//昵称
    public String img;//头像
    public String backgroundImg;//背景图，逗号分隔
    public String gender;//性别: MALE FEMALE
    public String userRole;//角色: STUDENT TEACHER MEDIA
    public String grade;//年级
    public String academy;//学院
    public String major;//专业
    public String depart;//部门
    public String signature;//个性签名
    public String hometown;//家乡
    public String birthday;//生日
    public String studentNo;//学号
    public String mobilePhone;//手机
    public String telePhone;//电话
    public String email;//邮箱
    public String officeAddr;//办公地址
    public String job;//职务
    public String tenant;//学校
    public String tenantShortName;//学校简称
    public List<UserTag> tags;//标签
    public boolean isFocused;//是否已关注
    public boolean isGetNewbieTaskBadge;//是否获得新手任务勋章
    public int type;//列表项类型，1 表示“更多”
    private int rewardUserNum;//打赏人数
    private boolean isTodayReward;//今天是否已打赏
    private boolean isRewarding;//打赏请求进行中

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
     * The alias when set, otherwise the real name.
     */
    public String getAliasThenName() {
        return TextUtils.isEmpty(alias) ? name : alias;
    }

    /**
     * True when there is no alias, or the alias is the real name, so the real name need not be
     * shown beside it.
     */
    public boolean isRealNameEqualNickName() {
        return TextUtils.isEmpty(alias) || alias.equals(name);
    }

    /**
     * 学生显示“年级 学院”，教职工显示部门，其他角色为空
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
            return depart == null ? "" : depart;
        }
        return "";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAcademy() {
        return academy;
    }

    public String getDepart() {
        return depart;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<UserTag> getTags() {
        return tags;
    }

    public int getRewardUserNum() {
        return rewardUserNum;
    }

    public void setRewardUserNum(int rewardUserNum) {
        this.rewardUserNum = rewardUserNum;
    }

    public boolean isTodayReward() {
        return isTodayReward;
    }

    public void setTodayReward(boolean todayReward) {
        isTodayReward = todayReward;
    }

    public boolean isRewarding() {
        return isRewarding;
    }

    public void setRewarding(boolean rewarding) {
        isRewarding = rewarding;
    }
}
