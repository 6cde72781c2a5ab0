package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * Mirrors the JSON sample above: tags is a list of tagId/tagName pairs, tenantConfigVo a nested
 * object, and tenantId a string.
 */
public class TenantAppConfig {

    /**
     *   "tags": [
     {
     "tagId": "xg-smyhdk",
     "tagName": "扫码云惠待考"
     },
     {
     "tagId": "xg-xytz",
     "tagName": "校园通知"
     },
     {
     "tagId": "xg-xyrcfw",
     "tagName": "校园日常服务"
     },
     {
     "tagId": "xg-other",
     "tagName": "其它应用"
     }
     ],
     "tenantConfigVo": {
     "advertiseUrl": "aa",
     "align": 1,
     "backgroundImg": "aa",
     "beAssembly": 1,
     "beStartImg": 2,
     "collectTime": "60",
     "iconImg": "aaa",
     "logoImg": "aaa",
     "messageFlash": 3,
     "messageTime": "30",
     "messageUrl": "aaa"
     },
     "tenantId": "test0100101"
     }
     */

    public List<XGTag> tags;
    public TenantConfigVo tenantConfigVo;
    public String tenantId;
}
