package com.belnevia.solrifen.plus.ui.job.company;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.belnevia.solrifen.plus.model.Job;

import java.util.List;

/**
 * 公司主页：公司信息与其发布的职位（分页）
 */
public interface CompanyContract {

    interface View extends IBaseView {

        void showCompany(CompanyDetail companyDetail);

        void showPublishJobs(List<Job> jobList);
    }

    interface Presenter extends IBasePresenter<View> {

        void getCompany(String companyId);

        void getPublishJobs(String companyId, int pageNum);
    }
}
