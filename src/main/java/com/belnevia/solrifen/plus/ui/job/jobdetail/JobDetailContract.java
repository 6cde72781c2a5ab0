package com.belnevia.solrifen.plus.ui.job.jobdetail;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.JobDetail;

/**
 * 职位详情：查看、收藏/取消收藏、检查能否投递并投递简历
 */
public interface JobDetailContract {

    interface View extends IBaseView {

        void showJobDetail(JobDetail jobDetail);

        void favoriteJobSuccess();

        void deleteJobSuccess();

        void isCanDeliver(String deliverState);

        void showDeliverJobState(String message);
    }

    interface Presenter extends IBasePresenter<View> {

        void getJobDetail(String id);

        void favoriteJob(String jobId);

        void deleteJob(String jobId);

        void checkIsCanDeliver(String jobId);

        void deliverJob(String jobId);
    }
}
