/*
 * Reads and changes a target's conceal setting through userApi. Each request goes through the
 * inherited executeWrapper, and the callbacks report to the view, doing nothing when it is null.
 */
package unnamed;

import com.belnevia.solrifen.user.homepage.HomePageContract;

public class HomePagePresenter extends BasePresenter<HomePageContract.View> implements HomePageContract.Presenter {

    public HomePagePresenter(HomePageContract.View view) {
        this.view = view;
    }

    @Override
    public void checkIsConceal(String targetId) {
        executeWrapper(userApi.checkIsConceal(targetId), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object result) {
                if(view != null){
                    // The response is cast straight to Boolean, so this API must return a boolean
                    // value.
                    view.showIsConceal((Boolean) result);
                }
            }
        });
    }

    @Override
    public void updateConceal(String targetId, String toogle) {
        // targetId and toogle are sent unchanged. On success the response body is ignored and the
        // view is only told that the update succeeded.
        executeWrapper(userApi.updateConceal(targetId, toogle), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object result) {
                if(view != null){
                    view.isUpdateConcealSucess();
                }
            }
        });
    }
}
