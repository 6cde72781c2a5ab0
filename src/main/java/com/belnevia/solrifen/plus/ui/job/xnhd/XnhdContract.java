package com.belnevia.solrifen.plus.ui.job.xnhd;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 简历-校园活动
 */
public interface XnhdContract {

    interface View extends IBaseView {

        void updateSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        void update(JsonObject jsonObject);
    }
}
