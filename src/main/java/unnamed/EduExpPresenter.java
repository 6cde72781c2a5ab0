/*
 * Presenter for the education-experience part of the resume. It fetches the resume to show its
 * education entries and sends JSON updates back.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.ui.job.jyjl.JyjlContract;

public class EduExpPresenter extends BasePresenter<JyjlContract.View> implements
        JyjlContract.Presenter {

    public EduExpPresenter(@NonNull JyjlContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject basicParam) {
        // Sends the same updateResume request as the other resume presenters. Success is reported
        // only through updateSuccess.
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
    public void getEduExp() {
        // Requests the resume with the argument "2" and passes only getEduExps() of the result to
        // initEduExp.
        executeWrapper(jobApi.getResume("2"), new ResultObserver<ResumeAll>() {
            @Override
            public void onNextDo(ResumeAll resumeAll) {
                if (view != null) {
                    view.initEduExp(resumeAll.getEduExps());
                }
            }
        });
    }
}
