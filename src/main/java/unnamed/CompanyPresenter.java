/*
 * Presenter for a company page. It loads the company's details and, separately, pages through the
 * jobs that company has published, forwarding each result to the view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.job.company.CompanyContract;

import java.util.List;

public class CompanyPresenter extends BasePresenter<CompanyContract.View> implements
        CompanyContract.Presenter {

    public CompanyPresenter(@NonNull CompanyContract.View view) {
        this.view = view;
    }

    @Override
    public void getCompany(String companyId) {
        // The detail request and the job-list request are independent, so the view may receive
        // them in either order.
        executeWrapper(jobApi.getCompanyDetail(companyId), new ResultObserver<CompanyDetail>() {
            @Override
            public void onNextDo(CompanyDetail companyDetail) {
                if (view != null) {
                    view.showCompany(companyDetail);
                }
            }
        });
    }

    @Override
    public void getPublishJobs(String companyId, int pageNum) {
        // Uses the same companyId with page pageNum and a fixed third argument of 20, and hands
        // the list to showPublishJobs.
        executeWrapper(jobApi.getPublishJobs(companyId, pageNum, 20), new ResultObserver<List<Job>>() {
            @Override
            public void onNextDo(List<Job> jobs) {
                if (view != null) {
                    view.showPublishJobs(jobs);
                }
            }
        });
    }
}
