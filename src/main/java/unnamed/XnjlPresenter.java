/*
 * Passes a resume update body built by the caller to the job API and tells the view when it
 * succeeds.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.ui.job.xnjl.XnjlContract;

public class XnjlPresenter extends BasePresenter<XnjlContract.View> implements XnjlContract.Presenter {

    public XnjlPresenter(@NonNull XnjlContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject jsonObject) {
        // With no onError override, failures stay with the base observer and the view sees only
        // success.
        executeWrapper(jobApi.updateResume(jsonObject), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if(view != null) view.updateSuccess();
            }
        });
    }
}
