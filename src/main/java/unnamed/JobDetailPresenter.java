/*
 * Presenter for a job's detail page. It loads the detail, adds or removes the job as a favourite,
 * checks whether the user may deliver to the job, and delivers. Deliverability and delivery report
 * both success and failure to the view as strings, so the view tells the outcomes apart by the
 * string it receives.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.JobDetail;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailContract;

public class JobDetailPresenter extends BasePresenter<JobDetailContract.View> implements
        JobDetailContract.Presenter {

    public JobDetailPresenter(@NonNull JobDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getJobDetail(String id) {
        // The loaded JobDetail is passed to the view as is.
        executeWrapper(jobApi.getJobDetail(id), new ResultObserver<JobDetail>() {
            @Override
            public void onNextDo(JobDetail jobDetail) {
                if (view != null) {
                    view.showJobDetail(jobDetail);
                }
            }
        });
    }

    @Override
    public void favoriteJob(String jobId) {
        executeWrapper(jobApi.addFavorite(jobId), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.favoriteJobSuccess();
                }
            }
        });
    }

    @Override
    public void deleteJob(String jobId) {
        // Removes the favourite by job id, using the same deleteFavorite call the saved-jobs list
        // uses.
        executeWrapper(jobApi.deleteFavorite(jobId), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.deleteJobSuccess();                }
            }
        });
    }

    @Override
    public void checkIsCanDeliver(String jobId) {
        // Success and failure both end in isCanDeliver. Success sends the fixed string
        // "job_success", and failure sends the error message instead.
        executeWrapper(jobApi.checkIsCanDeliver(jobId), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.isCanDeliver("job_success");
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the base observer's own error handling still happens
                // before the view is told.
                super.onError(e);
                if (view != null) {
                    // getMessage() can be null for some Throwables, so the view must accept a null
                    // reason here.
                    view.isCanDeliver(e.getMessage());
                }
            }
        });
    }

    @Override
    public void deliverJob(String jobId) {
        executeWrapper(jobApi.deliverJob(jobId), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    // An empty string marks a successful delivery to showDeliverJobState.
                    view.showDeliverJobState("");                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    // A failed delivery passes the error message, which may be null, to the same
                    // view method. That null must not be mistaken for the empty success value.
                    view.showDeliverJobState(e.getMessage());
                }
            }
        });
    }
}
