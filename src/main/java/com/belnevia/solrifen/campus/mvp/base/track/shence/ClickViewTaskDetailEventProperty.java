package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickViewTaskDetailEventProperty implements ShenCeEventProperty {
    public static final String PROCESS_TRACE = "流程跟踪";
    public static final String TODO_TASK = "待办任务";
    /**
     * {@link #PROCESS_TRACE} or  {@link #TODO_TASK}
     */
    private String taskType;

    /**
     * @param taskType string
     */
    public ClickViewTaskDetailEventProperty(String taskType) {
        this.taskType = taskType;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // A null taskType leaves the returned object empty instead of holding a null entry.
            object.put("taskType", taskType);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            // The object is returned even if the put failed.
            return object;
        }
    }
}
