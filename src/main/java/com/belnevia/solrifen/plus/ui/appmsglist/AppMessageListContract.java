/*
 * Pairs the view and presenter for the per-app message list. The presenter loads pages of messages
 * by app id and page number and looks up message statuses. The view receives each page through
 * showMessage and is told through updateStatusFinished when status updates are done.
 */
package com.belnevia.solrifen.plus.ui.appmsglist;

import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MsgStatus;

import java.util.List;

/**
 * @描述: 应用消息列表 契约接口类
 */
public interface AppMessageListContract {

    interface View extends IBaseView {
        void showMessage(List<AppMessage> messageList);

        void updateStatusFinished();
    }

    interface Presenter extends IBasePresenter<AppMessageListContract.View> {

        void getMessage(String appId, int currentPage);

        void refreshMessageStatus(List<MsgStatus> msgStatusList);

        void getMessageStatus(String... msgId);

        void getMessageStatus(List<String> msgId);

        void refreshCurrentPageMessageStatus(List<AppMessage> data);
    }
}
