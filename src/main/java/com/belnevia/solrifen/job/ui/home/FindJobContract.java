/*
 * Pairs the job-finding presenter with its view: the presenter methods return nothing and take a
 * position and size for paged loads, while the view receives a career objective with an intent
 * flag, a page of jobs, or a recommended list.
 */
package com.belnevia.solrifen.job.ui.home;

import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

import java.util.List;

public interface FindJobContract {

  interface  Presenter extends IBasePresenter<FindJobContract.View>{

    void getJobListByObjective(int postion, int size);
    void checkCareerObjective(boolean isRefresh);
    void getJobListByMajor(int postion, int size);
    void getJobListNoLogin(int postion, int size);

  }

  interface View extends IBaseView{
    void getCareerObjective(JobBean jobBean,boolean hasIntent);
    void showJobList(int pageNum,List<JobBean> jobBeanList);
    void getCareerObjectiveJobList(List<JobBean> pageByCareerObjective);
  }
}
