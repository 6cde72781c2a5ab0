package com.belnevia.solrifen.campus.mvp.base.track.shence;

import org.json.JSONObject;

/**
 * 埋点事件属性：把事件的属性转成 JSON，交给 ShenCeHelper.track 发送
 */
public interface ShenCeEventProperty {

    JSONObject toJsonObject();
}
