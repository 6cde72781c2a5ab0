/*
 * Sends a resume update body built by the caller through the job API and tells the view when the
 * update succeeds.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.ui.job.scjn.ScjnContract;

public class ScjnPresenter extends BasePresenter<ScjnContract.View> implements ScjnContract.Presenter {

    public ScjnPresenter(@NonNull ScjnContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject jsonObject) {
        // onError is not overridden, so failures are left to the base observer and only success
        // reaches the view.
        executeWrapper(jobApi.updateResume(jsonObject), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if(view != null) view.updateSuccess();
            }
        });
    }
}
