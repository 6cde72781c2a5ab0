/*
 * Loads classmates one page at a time, filtered by grade, academy, major, sex and a name fragment.
 * It also loads the academy list for the filter choices. Results go to the view on the main thread
 * through executeWrapper.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.Academy;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.classmate.ClassmateContract;

import java.util.List;

public class ClassmatePresenter extends BasePresenter<ClassmateContract.View> implements
        ClassmateContract.Presenter{

    public ClassmatePresenter(@NonNull ClassmateContract.View view) {
        mView = view;
    }

    @Override
    public void getClassmates(String grade, String academy, String major, String sex,
                              String nameFragment, int current) {
        // Page size is fixed at 20; current is the page number to fetch.
        executeWrapper(userApi.getClassmates(grade, academy, major, sex, nameFragment, 20, current),
                new ResultObserver<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompleteList) {
                if(mView != null) {
                    mView.showClassmates(userCompleteList);
                }
            }
        });
    }

    @Override
    public void getAcademy() {
        executeWrapper(userApi.getAcademy(), new ResultObserver<List<Academy>>() {
            @Override
            public void onNextDo(List<Academy> academies) {
                if(mView != null) {
                    mView.initAcademy(academies);
                }
            }
        });
    }
}
