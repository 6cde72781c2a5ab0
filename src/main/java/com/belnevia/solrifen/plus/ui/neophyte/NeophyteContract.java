/*
 * Pairs a view and a presenter: the presenter loads task progress and requests the badge, and
 * reports back through the view's two callbacks.
 */
package com.belnevia.solrifen.plus.ui.neophyte;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.UserNewbieTaskInfo;

public interface NeophyteContract {
    interface View extends IBaseView {
        void showCompleteNewbieTask(UserNewbieTaskInfo info);
        void showUserBadgeSuccess();
    }
    interface Presenter extends IBasePresenter<View> {
        void getUserCompleteNewbieTask();
        void getUserBadge();
    }
}
