/*
 * Presenter for the resume's basic-info screen. It sends a JSON update of the resume and fetches
 * the resume so the view can show its basic section, telling the view about each success.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.ui.job.jbxx.JbxxContract;

public class BasicInfoPresenter extends BasePresenter<JbxxContract.View> implements
        JbxxContract.Presenter {

    public BasicInfoPresenter(@NonNull JbxxContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject basicParam) {
        // basicParam is sent unchanged. Only success reaches the view through updateSuccess,
        // because no error callback is overridden here.
        executeWrapper(jobApi.updateResume(basicParam), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.updateSuccess();
                }
            }
        });
    }

    @Override
    public void getBasics() {
        // Requests the resume with the argument "1" and passes only getBasic() of the result to
        // the view.
        executeWrapper(jobApi.getResume("1"), new ResultObserver<ResumeAll>() {
            @Override
            public void onNextDo(ResumeAll resumeAll) {
                if (view != null) {
                    view.showBasics(resumeAll.getBasic());
                }
            }
        });
    }
}
