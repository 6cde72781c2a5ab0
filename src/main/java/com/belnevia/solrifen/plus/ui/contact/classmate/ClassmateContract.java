package com.belnevia.solrifen.plus.ui.contact.classmate;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Academy;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 找同学：按年级、院系专业、性别筛选同学。
 */
public interface ClassmateContract {
    interface View extends IBaseView {
        void showClassmates(List<UserComplete> userCompleteList);

        void initAcademy(List<Academy> academies);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 条件为空表示不限；每页 20 条，current 为偏移
         */
        void getClassmates(String grade, String academy, String major, String sex, String nameFragment, int current);

        void getAcademy();
    }
}
