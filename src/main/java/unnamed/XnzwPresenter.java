/*
 * Submits a resume update body built by the caller through the job API and notifies the view after
 * it succeeds.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.ui.job.xnzw.XnzwContract;

public class XnzwPresenter extends BasePresenter<XnzwContract.View> implements XnzwContract.Presenter {

    public XnzwPresenter(@NonNull XnzwContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject jsonObject) {
        // The view learns only of success, because error handling is left to the base observer.
        executeWrapper(jobApi.updateResume(jsonObject), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if(view != null) view.updateSuccess();
            }
        });
    }
}
