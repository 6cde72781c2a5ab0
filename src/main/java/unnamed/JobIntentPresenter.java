/*
 * Presenter for the job-intent screen. It fetches the current job intent for display and sends an
 * edited one back as JSON.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.ui.job.qzyx.QzyxContract;

public class JobIntentPresenter extends BasePresenter<QzyxContract.View> implements
        QzyxContract.Presenter {

    public JobIntentPresenter(@NonNull QzyxContract.View view) {
        this.view = view;
    }

    @Override
    public void getJobIntent() {
        // Takes no arguments. Whatever JobIntent the request returns is shown as is.
        executeWrapper(jobApi.getJobIntent(), new ResultObserver<JobIntent>() {
            @Override
            public void onNextDo(JobIntent jobIntent) {
                if (view != null) {
                    view.showJobIntent(jobIntent);
                }
            }
        });
    }

    @Override
    public void updateJobIntent(JsonObject json) {
        // The JSON is sent unchanged. The view learns only of success through
        // updateJobIntentSuccess.
        executeWrapper(jobApi.updateJobIntent(json), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.updateJobIntentSuccess();
                }
            }
        });
    }
}
