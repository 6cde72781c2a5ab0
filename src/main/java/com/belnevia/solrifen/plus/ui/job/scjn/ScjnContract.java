package com.belnevia.solrifen.plus.ui.job.scjn;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 简历-擅长技能
 */
public interface ScjnContract {

    interface View extends IBaseView {

        void updateSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        void update(JsonObject jsonObject);
    }
}
