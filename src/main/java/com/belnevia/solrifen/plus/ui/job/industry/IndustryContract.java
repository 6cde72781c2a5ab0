package com.belnevia.solrifen.plus.ui.job.industry;

import android.support.v7.widget.RecyclerView;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Industry;

import java.util.List;

/**
 * 行业选择
 */
public interface IndustryContract {

    interface View extends IBaseView {

        void showIndustries(RecyclerView rv, List<Industry> industryList);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Loads the child industries of pid ("0" for the top level); the result is for rv.
         */
        void getIndustries(RecyclerView rv, String pid);
    }
}
