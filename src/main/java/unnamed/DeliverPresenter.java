/*
 * Presenter for the list of jobs the user has delivered to. It fetches one page at a time and
 * shows it.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.job.record.deliver.DeliverContract;

import java.util.List;

public class DeliverPresenter extends BasePresenter<DeliverContract.View> implements
        DeliverContract.Presenter {

    public DeliverPresenter(@NonNull DeliverContract.View view) {
        this.view = view;
    }

    @Override
    public void getJobs(int pageNum) {
        // pageNum is passed with a fixed second argument of 20. Only a successful page reaches the
        // view.
        executeWrapper(jobApi.getJobDeliver(pageNum, 20), new ResultObserver<List<Job>>() {
            @Override
            public void onNextDo(List<Job> jobs) {
                if (view != null) {
                    view.showJobs(jobs);
                }
            }
        });
    }
}
