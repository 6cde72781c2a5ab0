package com.belnevia.solrifen.plus.ui.job.jbxx;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.ResumeBasic;

/**
 * 简历-基本信息
 */
public interface JbxxContract {

    interface View extends IBaseView {

        void updateSuccess();

        void showBasics(ResumeBasic resumeBasic);
    }

    interface Presenter extends IBasePresenter<View> {

        void update(JsonObject basicParam);

        void getBasics();
    }
}
