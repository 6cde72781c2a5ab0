/*
 * Pairs a view and a presenter interface for topic and recommendation screens. Each presenter get
 * call fetches data and delivers it to the view's matching show callback.
 */
package com.belnevia.solrifen.consult.activity;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.TopicBean;

import java.util.List;

public class RecommendContract {

    public interface View extends IBaseView {

        void showTopicBean(TopicBean topicBean);

        void showPoster(List<Poster> posters);

        void showTopInfoList(List<FreshItem> items);

        void showInfoRecommendList(List<FreshItem> items);

    }

    public interface Presenter extends IBasePresenter<View> {

        /**
         * TopicDetailActivity passes 0 as size on refresh and the count already loaded on
         * load-more.
         */
        void getTopicBean(String topicId, int size);

        void getTopicPoster(String posterId);

        void getTopInfoList();

        void getInfoRecommendList(long activityId);

    }

}
