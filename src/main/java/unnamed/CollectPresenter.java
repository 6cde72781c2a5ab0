/*
 * Presenter for the saved-jobs list. It pages through favourited jobs and removes one favourite,
 * passing each result to the view only while the view field is set.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.job.record.collect.CollectContract;

import java.util.List;

public class CollectPresenter extends BasePresenter<CollectContract.View> implements
        CollectContract.Presenter {

    public CollectPresenter(@NonNull CollectContract.View view) {
        this.view = view;
    }

    @Override
    public void getJobs(int pageNum) {
        // Requests page pageNum with a fixed second argument of 20 and forwards the returned list
        // unchanged.
        executeWrapper(jobApi.getJobFavorite(pageNum, 20), new ResultObserver<List<Job>>() {
            @Override
            public void onNextDo(List<Job> jobs) {
                if (view != null) {
                    view.showJobs(jobs);
                }
            }
        });
    }

    @Override
    public void deleteJobFavorite(final Job job) {
        // Only the job's id goes to the server. The whole Job is captured by the observer so the
        // view can remove that exact item on success.
        executeWrapper(jobApi.deleteFavorite(job.getId()), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.deleteJobFavoriteSuccess(job);
                }
            }
        });
    }
}
