/*
 * Plain holder for a task comment entry: status, comment text, owner name, owner department and
 * end time. Its convenience constructors each fill only some of these.
 */
package com.belnevia.solrifen.plus.model;

public class Comment {
    private String BIZ_TASK_STATUS;

    private String TASK_COMMENT;

    private String ACTUAL_OWNER_NAME;

    private String ACTUAL_OWNER_DEPT;

    private String END_ON;

    public Comment() {
    }

    /**
     * The title argument is stored as ACTUAL_OWNER_DEPT and time as END_ON, here and in the two
     * shorter constructors; none of them sets BIZ_TASK_STATUS, which stays null.
     */
    public Comment(String comment,String processorName,String title,String time) {
        TASK_COMMENT = comment;
        ACTUAL_OWNER_NAME = processorName;
        ACTUAL_OWNER_DEPT = title;
        END_ON = time;
    }

    public Comment(String title,String time) {
        ACTUAL_OWNER_DEPT = title;
        END_ON = time;
    }

    public Comment(String processorName,String title,String time) {
        ACTUAL_OWNER_NAME = processorName;
        ACTUAL_OWNER_DEPT = title;
        END_ON = time;
    }

    public String getBIZ_TASK_STATUS() {
        return BIZ_TASK_STATUS;
    }

    public void setBIZ_TASK_STATUS(String BIZ_TASK_STATUS) {
        this.BIZ_TASK_STATUS = BIZ_TASK_STATUS;
    }


    public String getTASK_COMMENT() {
        return TASK_COMMENT;
    }

    public void setTASK_COMMENT(String TASK_COMMENT) {
        this.TASK_COMMENT = TASK_COMMENT;
    }

    public String getACTUAL_OWNER_NAME() {
        return ACTUAL_OWNER_NAME;
    }

    public void setACTUAL_OWNER_NAME(String ACTUAL_OWNER_NAME) {
        this.ACTUAL_OWNER_NAME = ACTUAL_OWNER_NAME;
    }

    public String getACTUAL_OWNER_DEPT() {
       // Returns an empty string instead of null, so callers can display it directly; the other
       // getters return null when unset.
       return ACTUAL_OWNER_DEPT == null ? "" : ACTUAL_OWNER_DEPT;
    }

    public void setACTUAL_OWNER_DEPT(String ACTUAL_OWNER_DEPT) {
        this.ACTUAL_OWNER_DEPT = ACTUAL_OWNER_DEPT;
    }

    public String getEND_ON() {
        return END_ON;
    }

    public void setEND_ON(String END_ON) {
        this.END_ON = END_ON;
    }
}
