/*
 * Holds one to-do task record as many independent string fields plus two ints, all kept exactly as
 * assigned. The constructor fills only four fields, and everything else stays at its default until
 * a setter runs. getFormMobileUrlThenFormUrl is the one method with logic: it chooses which form
 * URL to open. No field is derived from another, so related-looking fields can disagree.
 */
package com.belnevia.solrifen.plus.model;

import android.text.TextUtils;

public class TodoTask {

    /**
     * No trimming, parsing or validation happens anywhere in the class. Date-like values such as
     * created_on, receive_on, end_on and duration stay strings, so any ordering, comparison or
     * formatting must happen in callers.
     */
    private String actual_owner_name;
    private String created_on;
    private String form_mobile_url;
    private String biz_group_id;
    private String subject;
    private String status;
    private String form_mobile_url_view;
    /**
     * receive_on_1 is separate from receive_on. Nothing here copies or reconciles one into the
     * other, and the same holds for biz_domain_1 and biz_key_1 against their unsuffixed fields.
     */
    private String receive_on_1;
    private String task_comment;
    private String form_url_view;
    /**
     * merge_num is a String kept apart from the int is_merge_task. Neither setter touches the
     * other, so code reading both must tolerate them disagreeing.
     */
    private String merge_num;
    private String assign_dept;
    private String assign_name;
    private String process_instance_status;
    private String process_instance_id;
    private String assign_id;
    private String duration;
    private String actual_owner_dept;
    private String biz_domain_1;
    private String biz_key;
    private String app_id;
    private String node_name;
    private String biz_key_1;
    private String end_on;
    private String task_id;
    private String last_task_status;
    private String biz_task_status;
    private String process_instance_subject;
    private String node_id;
    private String id;
    /**
     * priority and is_merge_task are the only primitive fields. Unlike the strings, which read
     * null when never set, they read 0, and an unset value cannot be told apart from an explicit
     * 0.
     */
    private int priority;
    private String distribute;
    /**
     * created_by_ids, created_by_names and created_by_depts are single strings; the class does no
     * splitting, so any separator inside them must be handled by callers.
     */
    private String created_by_ids;
    private int is_merge_task;
    private String actual_owner_id;
    private String process_id;
    private String receive_on;
    private String created_by_names;
    private String biz_domain;
    private String process_source;
    private String created_by_depts;
    private String biz_domain_subtype;
    private String form_url;
    private String process_instance_initiator_id;
    private String process_name;

    public String getBiz_group_id() {
        return biz_group_id;
    }

    public void setBiz_group_id(String biz_group_id) {
        this.biz_group_id = biz_group_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    /**
     * Sets subject, created_on, form_url and form_mobile_url; the fourth parameter is named
     * from_mobile_url but is stored in form_mobile_url. Every other string starts null and both
     * ints start 0. Because a constructor with parameters is declared, Java supplies no
     * no-argument constructor.
     */
    public TodoTask(String subject, String created_on, String form_url, String from_mobile_url) {
        this.subject = subject;
        this.created_on = created_on;
        this.form_url = form_url;
        this.form_mobile_url = from_mobile_url;
    }

    public String getActual_owner_name() {
        return actual_owner_name;
    }

    public void setActual_owner_name(String actual_owner_name) {
        this.actual_owner_name = actual_owner_name;
    }

    public String getForm_mobile_url() {
        return form_mobile_url;
    }

    public void setForm_mobile_url(String form_mobile_url) {
        this.form_mobile_url = form_mobile_url;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getLast_task_status() {
        return last_task_status;
    }

    public void setLast_task_status(String last_task_status) {
        this.last_task_status = last_task_status;
    }

    public String getBiz_task_status() {
        return biz_task_status;
    }

    public void setBiz_task_status(String biz_task_status) {
        this.biz_task_status = biz_task_status;
    }

    public String getProcess_instance_subject() {
        return process_instance_subject;
    }

    public void setProcess_instance_subject(String process_instance_subject) {
        this.process_instance_subject = process_instance_subject;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActual_owner_id() {
        return actual_owner_id;
    }

    public void setActual_owner_id(String actual_owner_id) {
        this.actual_owner_id = actual_owner_id;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public String getDistribute() {
        return distribute;
    }

    public void setDistribute(String distribute) {
        this.distribute = distribute;
    }

    public String getCreated_by_ids() {
        return created_by_ids;
    }

    public void setCreated_by_ids(String created_by_ids) {
        this.created_by_ids = created_by_ids;
    }

    /**
     * Returns the raw int with no boolean conversion, so any nonzero value other than 1 comes back
     * as it is.
     */
    public int getIs_merge_task() {
        return is_merge_task;
    }

    public void setIs_merge_task(int is_merge_task) {
        this.is_merge_task = is_merge_task;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getBiz_domain() {
        return biz_domain;
    }

    public void setBiz_domain(String biz_domain) {
        this.biz_domain = biz_domain;
    }

    public String getCreated_by_names() {
        return created_by_names;
    }

    public void setCreated_by_names(String created_by_names) {
        this.created_by_names = created_by_names;
    }

    public String getCreated_by_depts() {
        return created_by_depts;
    }

    public void setCreated_by_depts(String created_by_depts) {
        this.created_by_depts = created_by_depts;
    }

    public String getBiz_domain_subtype() {
        return biz_domain_subtype;
    }

    public void setBiz_domain_subtype(String biz_domain_subtype) {
        this.biz_domain_subtype = biz_domain_subtype;
    }

    public String getForm_url() {
        return form_url;
    }

    public void setForm_url(String form_url) {
        this.form_url = form_url;
    }

    /**
     * Returns form_mobile_url when it is neither null nor empty, otherwise form_url. For example:
     * mobile "" with form "f" gives "f"; mobile "m" gives "m" whatever form_url holds; both null
     * gives null. The _view URL fields are never consulted here.
     */
    public String getFormMobileUrlThenFormUrl() {
        return !TextUtils.isEmpty(form_mobile_url) ? form_mobile_url : form_url;
    }

    public String getProcess_instance_initiator_id() {
        return process_instance_initiator_id;
    }

    public void setProcess_instance_initiator_id(String process_instance_initiator_id) {
        this.process_instance_initiator_id = process_instance_initiator_id;
    }

    public String getReceive_on() {
        return receive_on;
    }

    public void setReceive_on(String receive_on) {
        this.receive_on = receive_on;
    }

    public String getProcess_source() {
        return process_source;
    }

    public void setProcess_source(String process_source) {
        this.process_source = process_source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public String getAssign_name() {
        return assign_name;
    }

    public void setAssign_name(String assign_name) {
        this.assign_name = assign_name;
    }

    /**
     * form_mobile_url_view and form_url_view are independent of the pair chosen by
     * getFormMobileUrlThenFormUrl, so picking between the view URLs needs its own logic.
     */
    public String getForm_mobile_url_view() {
        return form_mobile_url_view;
    }

    public void setForm_mobile_url_view(String form_mobile_url_view) {
        this.form_mobile_url_view = form_mobile_url_view;
    }

    public String getReceive_on_1() {
        return receive_on_1;
    }

    public void setReceive_on_1(String receive_on_1) {
        this.receive_on_1 = receive_on_1;
    }

    public String getTask_comment() {
        return task_comment;
    }

    public void setTask_comment(String task_comment) {
        this.task_comment = task_comment;
    }

    public String getForm_url_view() {
        return form_url_view;
    }

    public void setForm_url_view(String form_url_view) {
        this.form_url_view = form_url_view;
    }

    public String getMerge_num() {
        return merge_num;
    }

    public void setMerge_num(String merge_num) {
        this.merge_num = merge_num;
    }

    public String getAssign_dept() {
        return assign_dept;
    }

    public void setAssign_dept(String assign_dept) {
        this.assign_dept = assign_dept;
    }

    public String getProcess_instance_status() {
        return process_instance_status;
    }

    public void setProcess_instance_status(String process_instance_status) {
        this.process_instance_status = process_instance_status;
    }

    public String getProcess_instance_id() {
        return process_instance_id;
    }

    public void setProcess_instance_id(String process_instance_id) {
        this.process_instance_id = process_instance_id;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public void setAssign_id(String assign_id) {
        this.assign_id = assign_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getActual_owner_dept() {
        return actual_owner_dept;
    }

    public void setActual_owner_dept(String actual_owner_dept) {
        this.actual_owner_dept = actual_owner_dept;
    }

    public String getBiz_domain_1() {
        return biz_domain_1;
    }

    public void setBiz_domain_1(String biz_domain_1) {
        this.biz_domain_1 = biz_domain_1;
    }

    public String getBiz_key() {
        return biz_key;
    }

    public void setBiz_key(String biz_key) {
        this.biz_key = biz_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getBiz_key_1() {
        return biz_key_1;
    }

    public void setBiz_key_1(String biz_key_1) {
        this.biz_key_1 = biz_key_1;
    }

    public String getEnd_on() {
        return end_on;
    }

    public void setEnd_on(String end_on) {
        this.end_on = end_on;
    }
}
