/*
 * Loads department data and the teachers of a department for the contact view. Each call goes
 * through executeWrapper and checks for a view before delivery.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.teacher.TeacherContract;

import java.util.List;

public class TeacherPresenter extends BasePresenter<TeacherContract.View> implements TeacherContract.Presenter {
    public TeacherPresenter(@NonNull TeacherContract.View view) {
        this.view = view;
    }

    @Override
    public void getDeportVo(String deptId) {
        executeWrapper(userApi.getDeportVo(deptId), new ResultObserver<List<DepartVo>>() {
            @Override
            public void onNextDo(List<DepartVo> deportVos) {
                if (view != null) {
                    view.showDeportVo(deportVos);
                }
            }
        });
    }

    @Override
    public void getTeacher(String deptId, int from) {
        // Name is null, so only deptId filters. 1000 sits where SearchPresenter passes 20, and
        // from takes the place of its scopeStart.
        executeWrapper(userApi.getTeacher(null, deptId, 1000, from), new ResultObserver<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userComplete) {
                if (view != null) {
                    view.showTeacher(userComplete);
                }
            }
        });
    }
}
