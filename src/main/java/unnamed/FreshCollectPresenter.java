/*
 * Loads the user's collect list in pages and toggles the collect state of a single feed entry.
 * Each request goes through the inherited executeWrapper with userApi. Results reach the view set
 * in the constructor, and every callback does nothing once the view is null.
 */
package unnamed;

import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.user.collect.CollectContract;

import java.util.HashMap;
import java.util.List;

public class FreshCollectPresenter extends BasePresenter<CollectContract.View> implements CollectContract.Presenter {

    public FreshCollectPresenter(CollectContract.View view) {
        this.view = view;
    }

    @Override
    public void getCollectList(int size, long page) {
        // size and page go to the API unchanged, and the returned list is passed to the view as it
        // is.
        executeWrapper(userApi.getCollectList(size, page), new ResultObserver<List<FreshCollectVo>>() {
            @Override
            public void onNextDo(List<FreshCollectVo> result) {
                if (view != null) {
                    view.showCollectList(result);
                }
            }
        });
    }

    @Override
    public void getCollect(int position, String freshId, String param) {
        // The request map holds the two keys freshId and toggle, with param as the toggle value.
        // On success the response body is ignored and only the row position goes back, so the view
        // can update that row.
        HashMap<String, String> p = new HashMap<String, String>(2);
        p.put("freshId", freshId);
        p.put("toggle", param);
        executeWrapper(userApi.collect(p), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object result) {
                if (view != null) {
                    view.showCollect(position);
                }
            }
        });
    }
}
