package com.belnevia.solrifen.plus.ui.contact.search;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 搜索同学与教职工。
 */
public interface SearchContract {
    interface View extends IBaseView {
        void showClassmates(List<UserComplete> userCompleteList);

        void showTeacher(List<UserComplete> userCompleteList);

        void initDiscover(Discover discover);
    }

    interface Presenter extends IBasePresenter<View> {
        void getClassmates(String name, int scopeStart);

        void getTeacher(String name, int scopeStart);

        void getDiscover();
    }
}
