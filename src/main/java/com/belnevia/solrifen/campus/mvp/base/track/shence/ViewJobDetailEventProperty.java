/*
 * Records which kind of job detail was opened, under the single key detailType. COMPANY and
 * POSITION are the two prepared values. Their text is sent verbatim, so editing it changes the
 * reported value.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 查看岗位详情的事件属性
 */
public class ViewJobDetailEventProperty implements ShenCeEventProperty {


    //查看公司的详情
    public static final String COMPANY = "公司";
    //查看岗位的详情
    public static final String POSITION = "职位";

    /**
     * Any string is accepted, not only COMPANY or POSITION; a null value leaves the key out.
     */
    private String detailType;

    public ViewJobDetailEventProperty(String detailType) {
        this.detailType = detailType;
    }

    @Override
    public JSONObject toJsonObject() {
        // For example, new ViewJobDetailEventProperty(POSITION) yields detailType set to the
        // POSITION text.
        JSONObject properties = new JSONObject();
        try {

            //访问了何种类型岗位的详情
            properties.put("detailType", detailType);

        } catch (JSONException e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        }catch (Throwable e){}
        return properties;
    }
}
