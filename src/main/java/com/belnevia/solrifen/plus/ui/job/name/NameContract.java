package com.belnevia.solrifen.plus.ui.job.name;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Name;

import java.util.List;

/**
 * 学校/专业名称查找
 */
public interface NameContract {

    interface View extends IBaseView {

        void showNames(List<Name> nameList);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * @param type 1 学校, otherwise 专业
         */
        void getNames(String name, int type);
    }
}
