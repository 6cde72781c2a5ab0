package com.belnevia.solrifen.plus.ui.job.record.collect;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Job;

import java.util.List;

/**
 * 收藏的职位：分页列表与取消收藏
 */
public interface CollectContract {

    interface View extends IBaseView {

        void showJobs(List<Job> jobList);

        void deleteJobFavoriteSuccess(Job job);
    }

    interface Presenter extends IBasePresenter<View> {

        void getJobs(int pageNum);

        void deleteJobFavorite(Job job);
    }
}
