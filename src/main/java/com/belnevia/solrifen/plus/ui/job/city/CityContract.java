package com.belnevia.solrifen.plus.ui.job.city;

import android.support.v7.widget.RecyclerView;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Region;

import java.util.List;

/**
 * 城市选择
 */
public interface CityContract {

    interface View extends IBaseView {

        void showCities(RecyclerView rv, List<Region> regions);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Loads the child regions of pid ("0" for the top level); the result is for rv.
         */
        void getCities(RecyclerView rv, String pid);
    }
}
