/*
 * Forwards a resume update body built by the caller to the job API and signals the view once the
 * update succeeds.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.ui.job.xmjy.XmjyContract;

public class XmjyPresenter extends BasePresenter<XmjyContract.View> implements XmjyContract.Presenter {

    public XmjyPresenter(@NonNull XmjyContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject jsonObject) {
        // onError is not overridden, so failures go to the base observer and only success reaches
        // the view.
        executeWrapper(jobApi.updateResume(jsonObject), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if(view != null) view.updateSuccess();
            }
        });
    }
}
