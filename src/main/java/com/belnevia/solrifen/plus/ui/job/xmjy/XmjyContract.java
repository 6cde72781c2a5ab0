package com.belnevia.solrifen.plus.ui.job.xmjy;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 简历-项目经验
 */
public interface XmjyContract {

    interface View extends IBaseView {

        void updateSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        void update(JsonObject jsonObject);
    }
}
