package com.belnevia.solrifen.plus.ui.job.jyjl;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.ResumeEduExp;

import java.util.List;

/**
 * 简历-教育经历
 */
public interface JyjlContract {

    interface View extends IBaseView {

        void updateSuccess();

        void initEduExp(List<ResumeEduExp> resumeEduExpList);
    }

    interface Presenter extends IBasePresenter<View> {

        void update(JsonObject basicParam);

        void getEduExp();
    }
}
