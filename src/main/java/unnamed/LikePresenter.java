/*
 * Sends a like toggle for an item to the user API and reports the outcome to the view. It passes
 * back the same holder and item so the view can update that exact row.
 */
package unnamed;

import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class LikePresenter extends BasePresenter<LikeContract.View> implements LikeContract.Presenter{
    public LikePresenter(LikeContract.View view){
        this.view = view;
    }

    @Override
    public void doLike(final String likeType, final ViewHolder holder, final Object item, String id) {
        Map<String, String> map = new HashMap<>(2);
        map.put("toggle", likeType);
        map.put("id", id);
        executeWrapper(userApi.doLike(map), new ResultObserver<PublishResult>() {
            @Override
            public void onError(Throwable e) {
                // On failure it reports false with no result. Both callbacks do nothing once view
                // is null.
                if (view != null) {
                    view.showLikeState(false, null,holder,item);
                }
            }

            @Override
            public void onNextDo(PublishResult publishResult) {
                if (view != null) {
                    view.showLikeState(true, publishResult,holder,item);
                }
            }
        });
    }
}
