/*
 * Holds a user's job intent: city and category with their ids, intern days, pay values and pay
 * ranges, plus an edit flag. Display getters substitute "不限" for an empty or null value and id
 * getters substitute an empty string, while isAllEmpty inspects the raw fields.
 */
package com.belnevia.solrifen.plus.model;

import android.text.TextUtils;

public class JobIntent {
    private String workCity;
    private String workCityId;
    private String workCategory;
    private String workCategoryId;
    private String internDays;
    private String fulltimePayRange;
    private String fulltimePay;
    private String internPay;
    private String internPayRange;

    /**
     * editState is a plain flag with no link to the other fields.
     */
    private boolean editState;


    /**
     * fulltimePay, internDays and internPay are returned as stored, possibly null, unlike the
     * range and name getters.
     */
    public String getFulltimePay() {
        return fulltimePay;
    }

    public void setFulltimePay(String fulltimePay) {
        this.fulltimePay = fulltimePay;
    }

    public String getFulltimePayRange() {
        if(TextUtils.isEmpty(fulltimePayRange))
            return "不限";
        return fulltimePayRange;
    }

    public void setFulltimePayRange(String fulltimePayRange) {
        this.fulltimePayRange = fulltimePayRange;
    }

    public String getInternDays() {
        return internDays;
    }

    public void setInternDays(String internDays) {
        this.internDays = internDays;
    }

    public String getInternPay() {
        return internPay;
    }

    public void setInternPay(String internPay) {
        this.internPay = internPay;
    }

    public String getInternPayRange() {
        if(TextUtils.isEmpty(internPayRange))
            return "不限";
        return internPayRange;
    }

    public void setInternPayRange(String internPayRange) {
        this.internPayRange = internPayRange;
    }

    public String getWorkCategory() {
        if(TextUtils.isEmpty(workCategory))
            return "不限";
        return workCategory;
    }

    public void setWorkCategory(String workCategory) {
        this.workCategory = workCategory;
    }

    /**
     * Ids fall back to an empty string, not the "不限" display text used by the name getters.
     */
    public String getWorkCategoryId() {
        if(TextUtils.isEmpty(workCategoryId))
            return "";
        return workCategoryId;
    }

    public void setWorkCategoryId(String workCategoryId) {
        this.workCategoryId = workCategoryId;
    }

    public String getWorkCity() {
        if(TextUtils.isEmpty(workCity))
            return "不限";
        return workCity;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    public String getWorkCityId() {
        if(TextUtils.isEmpty(workCityId))
            return "";
        return workCityId;
    }

    public void setWorkCityId(String workCityId) {
        this.workCityId = workCityId;
    }

    public boolean isAllEmpty(){
        // True only when both ids are empty and intern days, full-time pay and intern pay are each
        // empty or "0"; names and pay ranges are not checked. For example, null ids, internDays
        // "0", fulltimePay null and internPay "" give true, while internDays "3" gives false.
        return TextUtils.isEmpty(workCityId) && TextUtils.isEmpty(workCategoryId)
                && ("0".equals(internDays) || TextUtils.isEmpty(internDays))
                && ("0".equals(fulltimePay) || TextUtils.isEmpty(fulltimePay))
                && ("0".equals(internPay) || TextUtils.isEmpty(internPay));
    }

    public boolean isEditState() {
        return editState;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }
}
