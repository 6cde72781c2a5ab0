/*
 * Loads one fresh item by id and reports it to the view through showFreshDetail, skipping delivery
 * when no view is set. Success passes the item with an empty message. Failure passes a null item
 * with the exception's message, which may itself be null.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.classmate.FreshContract;

/**
 * 动态细节Presenter
 */

public class FreshDetailPresenter extends BasePresenter<FreshContract.View> implements FreshContract.Presenter {

    public FreshDetailPresenter(FreshContract.View mFreshView) {
        this.view = mFreshView;
    }

    @Override
    public void getFreshDetail(String freshId) {
        executeWrapper(userApi.getFreshDetail(freshId), new ResultObserver<FreshItem>() {
            @Override
            public void onNextDo(FreshItem freshItem) {
                onFreshDetailLoaded(freshItem);
            }

            public void onFreshDetailLoaded(FreshItem freshItem) {
                if (view != null) {
                    view.showFreshDetail(freshItem, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.showFreshDetail(null, e.getMessage());
                }
            }
        });
    }
}
