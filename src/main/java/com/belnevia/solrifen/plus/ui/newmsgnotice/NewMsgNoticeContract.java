/*
 * Declares the message-notice screen's view and presenter pair: the view shows a MsgNoticeState,
 * and the presenter fetches one and stores a changed one.
 */
package com.belnevia.solrifen.plus.ui.newmsgnotice;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MsgNoticeState;

public interface NewMsgNoticeContract {

    interface View extends IBaseView {
        void showMsgNoticeState(MsgNoticeState msgNoticeState);

    }

    interface Presenter extends IBasePresenter<View> {
        void getMsgNoticeState();

        void setMsgNoticeState(MsgNoticeState msgNoticeState);

    }

}
