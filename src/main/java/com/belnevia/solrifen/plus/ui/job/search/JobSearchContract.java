package com.belnevia.solrifen.plus.ui.job.search;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Job;

import java.util.List;

/**
 * 职位搜索：按关键字、城市、行业、职位与工作类型分页查询职位
 */
public interface JobSearchContract {

    interface View extends IBaseView {

        void showJobs(List<Job> jobList);
    }

    interface Presenter extends IBasePresenter<View> {

        void getJobs(String keyWord, String cityIds, String industryIds, String categoryIds, String jobType, int page);
    }
}
