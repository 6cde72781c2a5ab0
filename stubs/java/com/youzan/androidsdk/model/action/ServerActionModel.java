// Stand-in for the shop SDK (com.youzan.androidsdk.model.action): a button the server offers on a trade.
package com.youzan.androidsdk.model.action;

public class ServerActionModel {
    private String actionName;
    private String actionType;
    private String toolTitle;
    private Parameter parameter;

    public String getActionName() {
        return actionName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getToolTitle() {
        return toolTitle;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public static class Parameter {
        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
