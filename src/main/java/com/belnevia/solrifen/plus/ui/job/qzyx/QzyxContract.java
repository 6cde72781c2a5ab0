package com.belnevia.solrifen.plus.ui.job.qzyx;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.JobIntent;

/**
 * 简历-求职意向
 */
public interface QzyxContract {

    interface View extends IBaseView {

        void showJobIntent(JobIntent jobIntent);

        void updateJobIntentSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        void getJobIntent();

        void updateJobIntent(JsonObject json);
    }
}
