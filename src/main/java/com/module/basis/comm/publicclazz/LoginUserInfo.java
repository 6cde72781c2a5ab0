package com.module.basis.comm.publicclazz;

import java.util.List;

/**
 * 登录用户信息（登录接口返回的用户资料，缓存在本地）
 */
public class LoginUserInfo {
    public String id;
    public String name;
    public String alias;
    public String img;
    public String backgroundImg;
    public String gender;
    public String userRole;
    public String userSrcType;
    public String studentNo;
    public String tenant;
    public String tenantShortName;
    public String academy;
    public String depart;
    public String departShortName;
    public String major;
    public String grade;
    public String signature;
    public String birthday;
    public String telePhone;
    public String email;
    public String job;
    public String collegeId;
    public String departId;
    public List<UserTag> tags;
    public boolean isGetNewbieTaskBadge;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /** 性别的中文显示 */
    public String getGenderStr() {
        if ("MALE".equalsIgnoreCase(gender)) {
            return "男";
        } else if ("FEMALE".equalsIgnoreCase(gender)) {
            return "女";
        }
        return "";
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserSrcType() {
        return userSrcType;
    }

    public void setUserSrcType(String userSrcType) {
        this.userSrcType = userSrcType;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getTenantShortName() {
        return tenantShortName;
    }

    public void setTenantShortName(String tenantShortName) {
        this.tenantShortName = tenantShortName;
    }

    public String getAcademy() {
        return academy;
    }

    public void setAcademy(String academy) {
        this.academy = academy;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getDepartShortName() {
        return departShortName;
    }

    public void setDepartShortName(String departShortName) {
        this.departShortName = departShortName;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public List<UserTag> getTags() {
        return tags;
    }

    public void setTags(List<UserTag> tags) {
        this.tags = tags;
    }

    /**
     * 学生显示“年级 学院”，教职工显示部门，其他角色为空
     */
    public String getDisplayRoleInfo() {
        if ("STUDENT".equals(userRole)) {
            StringBuilder sb = new StringBuilder();
            if (grade != null && grade.length() > 0) {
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

    /**
     * 资料完善度（百分比）：头像40（没有时10），签名、生日各20，性别、标签各10
     */
    public int computePersonalInfoProgress() {
        int progress = isEmpty(img) ? 10 : 40;
        if (!isEmpty(signature)) {
            progress += 20;
        }
        if (!isEmpty(birthday)) {
            progress += 20;
        }
        if (!isEmpty(gender) && !"UNKNOWN".equalsIgnoreCase(gender)) {
            progress += 10;
        }
        if (tags != null && !tags.isEmpty()) {
            progress += 10;
        }
        return progress;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public boolean isGetNewbieTaskBadge() {
        return isGetNewbieTaskBadge;
    }

    public void setGetNewbieTaskBadge(boolean getNewbieTaskBadge) {
        isGetNewbieTaskBadge = getNewbieTaskBadge;
    }
}
