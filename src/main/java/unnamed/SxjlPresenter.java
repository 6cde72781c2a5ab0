/*
 * Saves resume updates from JSON built by the caller, and loads resume data through getResume with
 * "3", handing the view only its intern entries.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.ui.job.sxjl.SxjlContract;

public class SxjlPresenter extends BasePresenter<SxjlContract.View> implements SxjlContract.Presenter {

    public SxjlPresenter(@NonNull SxjlContract.View view) {
        this.view = view;
    }

    @Override
    public void update(JsonObject jsonObject) {
        // Failures stay with the base observer, so the view hears only of success.
        executeWrapper(jobApi.updateResume(jsonObject), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                if(view != null) view.updateSuccess();
            }
        });
    }

    @Override
    public void getIntern() {
        // The untyped observer casts to ResumeAll, and only getInterns() is passed on, so the rest
        // of the response is dropped here.
        executeWrapper(jobApi.getResume("3"), new ResultObserver() {

            @Override
            public void onNextDo(Object o) {
                showInterns((ResumeAll) o);
            }

            public void showInterns(ResumeAll resumeAll) {
                if (view != null) view.initIntern(resumeAll.getInterns());
            }
        });
    }
}
