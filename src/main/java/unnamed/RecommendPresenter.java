/*
 * Loads a topic page, a topic's banner posters, a top list and a recommend list. Each request goes
 * through executeWrapper with a ResultObserver that forwards the result to the matching view
 * method, but only when a view is set. Both paged requests ask for 10 items. Only getTopInfoList
 * tells the view about a failure, by passing null in place of the list.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.consult.activity.RecommendContract;
import com.belnevia.solrifen.user.bean.TopicBean;

import java.util.List;

public class RecommendPresenter extends BasePresenter<RecommendContract.View> implements RecommendContract.Presenter {

    public RecommendPresenter(RecommendContract.View view) {
        this.view = view;
    }

    @Override
    public void getTopicBean(String topicId, int page) {
        // The raw ResultObserver hands over an Object that must be a TopicBean. Any other type
        // makes the cast below throw ClassCastException.
        executeWrapper(userApi.getTopicBean(topicId, 10, page), new ResultObserver() {

            @Override
            public void onNextDo(Object result) {
                bindTopicBean((TopicBean) result);
            }

            public void bindTopicBean(TopicBean topicBean) {
                if (view != null)
                    view.showTopicBean(topicBean);
            }
        });
    }

    @Override
    public void getTopicPoster(String topicId) {
        executeWrapper(userApi.getServiceBanner(topicId), new ResultObserver<List<Poster>>() {
            @Override
            public void onNextDo(List<Poster> result) {
                if (view != null)
                    view.showPoster(result);
            }
        });
    }

    @Override
    public void getTopInfoList() {
        executeWrapper(userApi.getTopInfoList(), new ResultObserver<List<FreshItem>>() {
            @Override
            public void onNextDo(List<FreshItem> result) {
                if (view != null)
                    view.showTopInfoList(result);
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the view receives null so it still gets
                // an answer.
                super.onError(e);
                if (view != null)
                    view.showTopInfoList(null);
            }
        });
    }

    @Override
    public void getInfoRecommendList(long dateTime) {
        // Asks for 10 items, with dateTime passed through unchanged to the API.
        executeWrapper(userApi.getInfoRecommendList(10, dateTime), new ResultObserver<List<FreshItem>>() {
            @Override
            public void onNextDo(List<FreshItem> result) {
                if (view != null)
                    view.showInfoRecommendList(result);
            }
        });
    }
}
