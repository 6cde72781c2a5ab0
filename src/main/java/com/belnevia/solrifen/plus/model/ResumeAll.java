/*
 * Groups one resume's data: a portrait string, the basic section, an int point total, a section id
 * and nine lists of section entries. It only stores what its setters receive, with no constructor
 * arguments, no Parcelable support and no checks. Every reference field starts null and point
 * starts at 0 until a setter runs.
 */
package com.belnevia.solrifen.plus.model;

import java.util.List;

public class ResumeAll {
    //头像
    private String portrait;
    //基本信息
    private ResumeBasic basic;
    //积分
    private int point;
    /**
     * Stored and returned as given; no method in this class reads or checks it.
     */
    private String sectionId;
    //校园任职
    private List<ResumeCampusDuty> campusDuties;
    //校园活动
    private List<ResumeCampusEvent> campusEvents;
    //校园奖励
    private List<ResumeCampusReward> campusRewards;
    //证书
    private List<ResumeCert> certs;
    //教育经历
    private List<ResumeEduExp> eduExps;
    //实习经历
    private List<ResumeIntern> interns;
    //语言
    private List<ResumeLang> langs;
    //项目
    private List<ResumeProject> projects;
    //技能
    private List<ResumeSkill> skills;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public ResumeBasic getBasic() {
        return basic;
    }

    public void setBasic(ResumeBasic basic) {
        this.basic = basic;
    }

    /**
     * point is a primitive, so an unset total reads as 0 and cannot be told apart from a real
     * zero.
     */
    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * The list getters hand back the stored list itself, not a copy, so a caller that adds or
     * removes entries changes this object. A list that was never set comes back as null, not as an
     * empty list.
     */
    public List<ResumeCampusDuty> getCampusDuties() {
        return campusDuties;
    }

    /**
     * The list setters keep the caller's reference, so later changes the caller makes to that list
     * show up here as well.
     */
    public void setCampusDuties(List<ResumeCampusDuty> campusDuties) {
        this.campusDuties = campusDuties;
    }

    public List<ResumeCampusEvent> getCampusEvents() {
        return campusEvents;
    }

    public void setCampusEvents(List<ResumeCampusEvent> campusEvents) {
        this.campusEvents = campusEvents;
    }

    public List<ResumeCampusReward> getCampusRewards() {
        return campusRewards;
    }

    public void setCampusRewards(List<ResumeCampusReward> campusRewards) {
        this.campusRewards = campusRewards;
    }

    public List<ResumeCert> getCerts() {
        return certs;
    }

    public void setCerts(List<ResumeCert> certs) {
        this.certs = certs;
    }

    public List<ResumeEduExp> getEduExps() {
        return eduExps;
    }

    public void setEduExps(List<ResumeEduExp> eduExps) {
        this.eduExps = eduExps;
    }

    public List<ResumeIntern> getInterns() {
        return interns;
    }

    public void setInterns(List<ResumeIntern> interns) {
        this.interns = interns;
    }

    public List<ResumeLang> getLangs() {
        return langs;
    }

    public void setLangs(List<ResumeLang> langs) {
        this.langs = langs;
    }

    public List<ResumeProject> getProjects() {
        return projects;
    }

    public void setProjects(List<ResumeProject> projects) {
        this.projects = projects;
    }

    public List<ResumeSkill> getSkills() {
        return skills;
    }

    public void setSkills(List<ResumeSkill> skills) {
        this.skills = skills;
    }
}
