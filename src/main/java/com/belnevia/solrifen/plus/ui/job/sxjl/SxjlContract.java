package com.belnevia.solrifen.plus.ui.job.sxjl;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.ResumeIntern;

import java.util.List;

/**
 * 简历-实习经历
 */
public interface SxjlContract {

    interface View extends IBaseView {

        void updateSuccess();

        void initIntern(List<ResumeIntern> resumeInternList);
    }

    interface Presenter extends IBasePresenter<View> {

        void update(JsonObject jsonObject);

        void getIntern();
    }
}
