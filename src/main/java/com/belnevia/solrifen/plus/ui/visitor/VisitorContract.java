/*
 * Defines both sides of the visitor screen. The presenter fetches a user's visit statistic, loads
 * a page of visitors after a time value, and deletes one history entry; the view receives each of
 * these results.
 */
package com.belnevia.solrifen.plus.ui.visitor;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.Visitor;

import java.util.List;

public interface VisitorContract {

    interface View extends IBaseView {

        void showStatistic(Statistic statistic);

        void showVisitorList(List<Visitor> visitorsList, long preTimeValue);

        void delHistorySucess();
    }

    interface Presenter extends IBasePresenter<View> {
        void getStatistic(String userId);

        void getVisitorList(String userId, long lastTimeValue);

        void delVisitorHistory(String id, long lastTimeValue);
    }
}
