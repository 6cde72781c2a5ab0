/*
 * Tags a shared message payload with a string type. One constructor stores a SharePrivateMsg in
 * msg_data and the other stores any Object in obj_msg_data. Only the type string has accessors
 * here.
 */
package com.belnevia.solrifen.plus.model;

public class ShareMsgWrapper {
    public static final int TYPE_FRESH = 0, TYPE_FACE = 1, TYPE_MEDIA = 2 , TYPE_AUTO_MEDIA = 3, TYPE_SEND_FAIL_STRANGE = 4;
    public static final String FRESH = "freshtype", FACE = "facetype", MEDIA_MSG = "mediaMessage",
        MEDIA_AUTO_MSG = "mediaAutoMsg", SEND_FAIL_STRANGE = "send_fail_strange";
    private String customizeMessageType;
    private SharePrivateMsg msg_data;
    private Object obj_msg_data;

    public ShareMsgWrapper() {

    }

    public ShareMsgWrapper(String customizeMessageType, SharePrivateMsg msg_data) {
        this.customizeMessageType = customizeMessageType;
        this.msg_data = msg_data;
    }

    /**
     * Overload choice depends on the static type, so a SharePrivateMsg passed through an
     * Object-typed variable lands in obj_msg_data, not msg_data.
     */
    public ShareMsgWrapper(String customizeMessageType, Object msg_data) {
        this.customizeMessageType = customizeMessageType;
        this.obj_msg_data = msg_data;
    }

    public String getCustomizeMessageType() {
        return customizeMessageType;
    }

    public void setCustomizeMessageType(String customizeMessageType) {
        this.customizeMessageType = customizeMessageType;
    }
}
