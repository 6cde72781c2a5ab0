/*
 * Holds one process-instance record as twenty string fields plus an int flag, and lets Android
 * pass it between components by flattening it into a Parcel. writeToParcel writes every field in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The two lists must stay aligned field for field, because a Parcel keeps values by
 * position only. getStatus is the one method that derives a value: it turns the raw status code
 * into an HTML font snippet carrying a colour and a label. The remaining methods are plain getters
 * and setters with no checks.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There is no no-argument constructor, so instances come only from the five-argument constructor
 * or from a Parcel.
 */
public class ProcessTrace implements Parcelable{

    /**
     * Android looks up this public static CREATOR field to rebuild instances. createFromParcel
     * delegates to the protected Parcel constructor, so the read order lives in one place.
     */
    public static final Creator<ProcessTrace> CREATOR = new Creator<ProcessTrace>() {
        @Override
        public ProcessTrace createFromParcel(Parcel in) {
            return new ProcessTrace(in);
        }

        @Override
        public ProcessTrace[] newArray(int size) {
            // Returns an array of the requested length with every slot still null.
            return new ProcessTrace[size];
        }
    };

    /**
     * Every value, including dates and status, is kept exactly as received as a string. Nothing in
     * this class parses or validates these values.
     */
    private String PROCESS_INSTANCE_ID;
    private String PROCESS_INSTANCE_INITIATOR;
    private String PROCESS_ID;
    private String BIZ_DOMAIN;
    private String PROCESS_NAME;
    private String PROCESS_INSTANCE_STATUS;
    private String PROCESS_INSTANCE_IMAGE_URL;
    private String PROCESS_INSTANCE_INITIATOR_DP;
    private String PROCESS_INSTANCE_FORM;
    private String APP_ID;
    private String INSTANCE_INITIATOR_DPID;
    private String PROCESS_INSTANCE_INITIATOR_ID;
    private String PROCESS_INSTANCE_SUBJECT;
    private String PROCESS_INSTANCE_FORM_VIEW;
    private String PROCESS_INSTANCE_START_DATE;
    private String ID;
    private String PROCESS_INSTANCE_ENT_DATE;
    private String BIZ_KEY;
    /**
     * DELETE_FLAG is the only primitive field, so it defaults to 0 rather than null. It travels
     * through the Parcel with writeInt and readInt instead of the string methods.
     */
    private int DELETE_FLAG;
    private String PROCESS_SOURCE;
    private String PROCESS_VERSION;

    /**
     * Sets only the name, status, start date, APP_ID and instance id; the other fifteen strings
     * stay null and DELETE_FLAG stays 0. The parameter order differs from the field order, for
     * example the instance id is the last argument but the first field, so callers must match
     * arguments by position carefully.
     */
    public ProcessTrace(String PROCESS_NAME, String PROCESS_INSTANCE_STATUS, String PROCESS_INSTANCE_START_DATE, String APP_ID, String PROCESS_INSTANCE_ID) {
        this.PROCESS_NAME = PROCESS_NAME;
        this.PROCESS_INSTANCE_STATUS = PROCESS_INSTANCE_STATUS;
        this.PROCESS_INSTANCE_START_DATE = PROCESS_INSTANCE_START_DATE;
        this.APP_ID = APP_ID;
        this.PROCESS_INSTANCE_ID = PROCESS_INSTANCE_ID;
    }

    /**
     * Reads must follow writeToParcel one for one. Parcel data carries no field names, so a
     * dropped or swapped line here shifts every later value into the wrong field.
     */
    protected ProcessTrace(Parcel parcel) {
        PROCESS_INSTANCE_ID = parcel.readString();
        PROCESS_INSTANCE_INITIATOR = parcel.readString();
        PROCESS_ID = parcel.readString();
        BIZ_DOMAIN = parcel.readString();
        PROCESS_NAME = parcel.readString();
        PROCESS_INSTANCE_STATUS = parcel.readString();
        PROCESS_INSTANCE_IMAGE_URL = parcel.readString();
        PROCESS_INSTANCE_INITIATOR_DP = parcel.readString();
        PROCESS_INSTANCE_FORM = parcel.readString();
        APP_ID = parcel.readString();
        INSTANCE_INITIATOR_DPID = parcel.readString();
        PROCESS_INSTANCE_INITIATOR_ID = parcel.readString();
        PROCESS_INSTANCE_SUBJECT = parcel.readString();
        PROCESS_INSTANCE_FORM_VIEW = parcel.readString();
        PROCESS_INSTANCE_START_DATE = parcel.readString();
        ID = parcel.readString();
        PROCESS_INSTANCE_ENT_DATE = parcel.readString();
        BIZ_KEY = parcel.readString();
        // DELETE_FLAG is the nineteenth value, between BIZ_KEY and PROCESS_SOURCE, and must be
        // read with readInt at exactly this position.
        DELETE_FLAG = parcel.readInt();
        PROCESS_SOURCE = parcel.readString();
        PROCESS_VERSION = parcel.readString();

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is the contract with the Parcel constructor, so any new field must be
        // added at the same position on both sides. A null string is written as null and comes
        // back as null from readString.
        parcel.writeString(PROCESS_INSTANCE_ID);
        parcel.writeString(PROCESS_INSTANCE_INITIATOR);
        parcel.writeString(PROCESS_ID);
        parcel.writeString(BIZ_DOMAIN);
        parcel.writeString(PROCESS_NAME);
        parcel.writeString(PROCESS_INSTANCE_STATUS);
        parcel.writeString(PROCESS_INSTANCE_IMAGE_URL);
        parcel.writeString(PROCESS_INSTANCE_INITIATOR_DP);
        parcel.writeString(PROCESS_INSTANCE_FORM);
        parcel.writeString(APP_ID);
        parcel.writeString(INSTANCE_INITIATOR_DPID);
        parcel.writeString(PROCESS_INSTANCE_INITIATOR_ID);
        parcel.writeString(PROCESS_INSTANCE_SUBJECT);
        parcel.writeString(PROCESS_INSTANCE_FORM_VIEW);
        parcel.writeString(PROCESS_INSTANCE_START_DATE);
        parcel.writeString(ID);
        parcel.writeString(PROCESS_INSTANCE_ENT_DATE);
        parcel.writeString(BIZ_KEY);
        parcel.writeInt(DELETE_FLAG);
        parcel.writeString(PROCESS_SOURCE);
        parcel.writeString(PROCESS_VERSION);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, which is what these flag bits
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares the raw status case-insensitively against the words RUNNING, COMPLETE and ABORT and
     * the digit codes 0 to 6. A match returns a font tag with a hex colour wrapped around a label,
     * and RUNNING and 0 produce the same snippet. Any other value, including null, is returned
     * unchanged, because equalsIgnoreCase is false for a null argument. Callers may therefore
     * receive plain text or null instead of markup.
     */
    public String getStatus() {
        // Starts from the raw value so that an unmatched code falls through to it. For example,
        // "running" matches the first branch, while "7" is returned as "7".
        String status = PROCESS_INSTANCE_STATUS;
        if ("RUNNING".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#FFB950>处理中</font>";
        } else if ("COMPLETE".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#52B4B7>已办结</font>";
        } else if ("ABORT".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#FF4D4D>已终止</font>";
        } else if ("0".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#FFB950>处理中</font>";
        } else if ("1".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#52B4B7>已作废</font>";
        } else if ("2".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#52B4B7>已结束</font>";
        } else if ("3".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#52B4B7>已撤销</font>";
        } else if ("4".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#FFB950>待审核</font>";
        } else if ("5".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#FF4D4D>强行终止</font>";
        } else if ("6".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)) {
            status = "<font color=#FF4D4D>驳回</font>";
        }
        return status;
    }

    /**
     * The accessors below neither validate nor convert anything; they store and return the field
     * values directly.
     */
    public String getPROCESS_INSTANCE_ID() {
        return PROCESS_INSTANCE_ID;
    }

    public void setPROCESS_INSTANCE_ID(String PROCESS_INSTANCE_ID) {
        this.PROCESS_INSTANCE_ID = PROCESS_INSTANCE_ID;
    }

    public String getPROCESS_INSTANCE_INITIATOR() {
        return PROCESS_INSTANCE_INITIATOR;
    }

    public void setPROCESS_INSTANCE_INITIATOR(String PROCESS_INSTANCE_INITIATOR) {
        this.PROCESS_INSTANCE_INITIATOR = PROCESS_INSTANCE_INITIATOR;
    }

    public String getPROCESS_ID() {
        return PROCESS_ID;
    }

    public void setPROCESS_ID(String PROCESS_ID) {
        this.PROCESS_ID = PROCESS_ID;
    }

    public String getBIZ_DOMAIN() {
        return BIZ_DOMAIN;
    }

    public void setBIZ_DOMAIN(String BIZ_DOMAIN) {
        this.BIZ_DOMAIN = BIZ_DOMAIN;
    }

    public String getPROCESS_NAME() {
        return PROCESS_NAME;
    }

    public void setPROCESS_NAME(String PROCESS_NAME) {
        this.PROCESS_NAME = PROCESS_NAME;
    }

    public String getPROCESS_INSTANCE_STATUS() {
        return PROCESS_INSTANCE_STATUS;
    }

    /**
     * Changing the raw status also changes what getStatus returns, because that method reads this
     * field on every call and caches nothing.
     */
    public void setPROCESS_INSTANCE_STATUS(String PROCESS_INSTANCE_STATUS) {
        this.PROCESS_INSTANCE_STATUS = PROCESS_INSTANCE_STATUS;
    }

    public String getPROCESS_INSTANCE_IMAGE_URL() {
        return PROCESS_INSTANCE_IMAGE_URL;
    }

    public void setPROCESS_INSTANCE_IMAGE_URL(String PROCESS_INSTANCE_IMAGE_URL) {
        this.PROCESS_INSTANCE_IMAGE_URL = PROCESS_INSTANCE_IMAGE_URL;
    }

    public String getPROCESS_INSTANCE_INITIATOR_DP() {
        return PROCESS_INSTANCE_INITIATOR_DP;
    }

    public void setPROCESS_INSTANCE_INITIATOR_DP(String PROCESS_INSTANCE_INITIATOR_DP) {
        this.PROCESS_INSTANCE_INITIATOR_DP = PROCESS_INSTANCE_INITIATOR_DP;
    }

    public String getPROCESS_INSTANCE_FORM() {
        return PROCESS_INSTANCE_FORM;
    }

    public void setPROCESS_INSTANCE_FORM(String PROCESS_INSTANCE_FORM) {
        this.PROCESS_INSTANCE_FORM = PROCESS_INSTANCE_FORM;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
    }

    public String getINSTANCE_INITIATOR_DPID() {
        return INSTANCE_INITIATOR_DPID;
    }

    public void setINSTANCE_INITIATOR_DPID(String INSTANCE_INITIATOR_DPID) {
        this.INSTANCE_INITIATOR_DPID = INSTANCE_INITIATOR_DPID;
    }

    public String getPROCESS_INSTANCE_INITIATOR_ID() {
        return PROCESS_INSTANCE_INITIATOR_ID;
    }

    public void setPROCESS_INSTANCE_INITIATOR_ID(String PROCESS_INSTANCE_INITIATOR_ID) {
        this.PROCESS_INSTANCE_INITIATOR_ID = PROCESS_INSTANCE_INITIATOR_ID;
    }

    public String getPROCESS_INSTANCE_SUBJECT() {
        return PROCESS_INSTANCE_SUBJECT;
    }

    public void setPROCESS_INSTANCE_SUBJECT(String PROCESS_INSTANCE_SUBJECT) {
        this.PROCESS_INSTANCE_SUBJECT = PROCESS_INSTANCE_SUBJECT;
    }

    public String getPROCESS_INSTANCE_FORM_VIEW() {
        return PROCESS_INSTANCE_FORM_VIEW;
    }

    public void setPROCESS_INSTANCE_FORM_VIEW(String PROCESS_INSTANCE_FORM_VIEW) {
        this.PROCESS_INSTANCE_FORM_VIEW = PROCESS_INSTANCE_FORM_VIEW;
    }

    public String getPROCESS_INSTANCE_START_DATE() {
        return PROCESS_INSTANCE_START_DATE;
    }

    public void setPROCESS_INSTANCE_START_DATE(String PROCESS_INSTANCE_START_DATE) {
        this.PROCESS_INSTANCE_START_DATE = PROCESS_INSTANCE_START_DATE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPROCESS_INSTANCE_ENT_DATE() {
        return PROCESS_INSTANCE_ENT_DATE;
    }

    public void setPROCESS_INSTANCE_ENT_DATE(String PROCESS_INSTANCE_ENT_DATE) {
        this.PROCESS_INSTANCE_ENT_DATE = PROCESS_INSTANCE_ENT_DATE;
    }

    public String getBIZ_KEY() {
        return BIZ_KEY;
    }

    public void setBIZ_KEY(String BIZ_KEY) {
        this.BIZ_KEY = BIZ_KEY;
    }

    /**
     * Returns the flag as stored; nothing in this class interprets its value.
     */
    public int getDELETE_FLAG() {
        return DELETE_FLAG;
    }

    public void setDELETE_FLAG(int DELETE_FLAG) {
        this.DELETE_FLAG = DELETE_FLAG;
    }

    public String getPROCESS_SOURCE() {
        return PROCESS_SOURCE;
    }

    public void setPROCESS_SOURCE(String PROCESS_SOURCE) {
        this.PROCESS_SOURCE = PROCESS_SOURCE;
    }

    public String getPROCESS_VERSION() {
        return PROCESS_VERSION;
    }

    public void setPROCESS_VERSION(String PROCESS_VERSION) {
        this.PROCESS_VERSION = PROCESS_VERSION;
    }

}
