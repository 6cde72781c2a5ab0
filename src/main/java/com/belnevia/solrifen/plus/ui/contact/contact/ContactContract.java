package com.belnevia.solrifen.plus.ui.contact.contact;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 通讯录：通讯录入口与我关注的人。
 */
public interface ContactContract {
    interface View extends IBaseView {
        void showDiscover(Discover discover);

        void showFollowers(List<UserComplete> userCompletes);

        void showStatistic(Statistic statistic);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDiscover();

        /**
         * 每页 20 条，pageNum 为偏移
         */
        void getFollowers(int pageNum);

        void getStatistic();
    }
}
