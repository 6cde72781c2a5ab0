package com.belnevia.solrifen.plus.ui.job.option;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Option;

import java.util.List;

/**
 * 简历-语言能力/技能证书选择
 */
public interface OptionContract {

    interface View extends IBaseView {

        void showOptions(RecyclerView rvView, List<Option> optionList);

        void updateSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * @param rv   the list the result is for, handed back in showOptions
         * @param pid  parent id, "0" for the groups
         * @param type 0 语言能力, 1 技能证书
         */
        void getOptions(RecyclerView rv, String pid, int type);

        void update(JsonObject basicParam);
    }
}
