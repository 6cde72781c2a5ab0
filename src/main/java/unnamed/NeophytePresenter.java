/*
 * Fetches the user's newbie-task progress and badge status from the user API and hands each result
 * to the view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.UserNewbieTaskInfo;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteContract;

public class NeophytePresenter extends BasePresenter<NeophyteContract.View> implements NeophyteContract.Presenter {

    public NeophytePresenter(@NonNull NeophyteContract.View view) {
        this.view = view;
    }

    @Override
    public void getUserCompleteNewbieTask() {
        executeWrapper(userApi.getUserNewbieTaskInfo(), new ResultObserver() {
            @Override
            public void onNextDo(Object o) {
                showNewbieTaskInfo((UserNewbieTaskInfo) o);
            }

            public void showNewbieTaskInfo(UserNewbieTaskInfo userNewbieTaskInfo) {
                if (view != null)
                    view.showCompleteNewbieTask(userNewbieTaskInfo);
            }
        });
    }

    @Override
    public void getUserBadge() {
        executeWrapper(userApi.getUserBadge(), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null)
                    view.showUserBadgeSuccess();
            }
        });
    }
}
