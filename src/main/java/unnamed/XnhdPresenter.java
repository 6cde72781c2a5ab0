/*
 * Sends a resume update body built by the caller through the job API, then reports success to the
 * view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.ui.job.xnhd.XnhdContract;

public class XnhdPresenter extends BasePresenter<XnhdContract.View> implements XnhdContract.Presenter {

    public XnhdPresenter(@NonNull XnhdContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject jsonObject) {
        // Only success is reported here, and errors fall through to the base observer's own
        // handling.
        executeWrapper(jobApi.updateResume(jsonObject), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if(view != null) view.updateSuccess();
            }
        });
    }
}
