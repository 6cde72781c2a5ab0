package com.belnevia.solrifen.plus.ui.job.record.deliver;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Job;

import java.util.List;

/**
 * 投递记录：分页列表
 */
public interface DeliverContract {

    interface View extends IBaseView {

        void showJobs(List<Job> jobList);
    }

    interface Presenter extends IBasePresenter<View> {

        void getJobs(int pageNum);
    }
}
