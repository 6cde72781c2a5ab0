/*
 * Loads and saves the logged-in user's message notification settings through the user API.
 * getMsgNoticeState reads the settings for the current user's id and shows them. setMsgNoticeState
 * posts a new state and, on success, calls NotificationInitHelper instead of the view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.im.custom.NotificationInitHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.ui.newmsgnotice.NewMsgNoticeContract;

public class NewMsgNoticePresenter extends BasePresenter<NewMsgNoticeContract.View> implements NewMsgNoticeContract.Presenter {

    public NewMsgNoticePresenter(@NonNull NewMsgNoticeContract.View view) {
        this.view = view;
    }

    @Override
    public void getMsgNoticeState() {
        // Requires a logged-in user, because the id comes from SystemManager's login user info at
        // call time.
        executeWrapper(userApi.getMsgNoticeState(SystemManager.getInstance().getLoginUserInfo().getId()), new ResultObserver<MsgNoticeState>() {

            @Override
            public void onNextDo(MsgNoticeState data) {
                if (view != null) {
                    view.showMsgNoticeState(data);
                }
            }
        });
    }

    @Override
    public void setMsgNoticeState(MsgNoticeState msgNoticeState) {
        executeWrapper(userApi.setMsgNoticeState(msgNoticeState), new ResultObserver<Object>() {

            @Override
            public void onNextDo(Object data) {
                // The view is not told about success; it hears only of failures, through the alert
                // in onError.
                NotificationInitHelper.getSelfMsgNoticeState();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) alertApiErrorMsg(view, t);
            }
        });
    }
}
