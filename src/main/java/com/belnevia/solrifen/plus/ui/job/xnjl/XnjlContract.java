package com.belnevia.solrifen.plus.ui.job.xnjl;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 简历-校内奖励
 */
public interface XnjlContract {

    interface View extends IBaseView {

        void updateSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        void update(JsonObject jsonObject);
    }
}
