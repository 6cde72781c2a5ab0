package com.belnevia.solrifen.plus.ui.contact.teacher;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 教职工通讯录：部门与部门下的教职工。
 */
public interface TeacherContract {
    interface View extends IBaseView {
        void showDeportVo(List<DepartVo> deportVos);

        void showTeacher(List<UserComplete> userComplete);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDeportVo(String deptId);

        void getTeacher(String deptId, int from);
    }
}
