/*
 * Loads a user's visit statistics and visitor lists, 20 entries per request, and deletes visit
 * history. When the requested user is the logged-in one, the first list request first fetches the
 * previous history time through getNewVisit and stores it in preTimeValue, then loads the list.
 * Later requests, and requests for other users, load directly. Every delivered list carries the
 * current preTimeValue.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.NewVisitor;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.Visitor;
import com.belnevia.solrifen.plus.ui.visitor.VisitorContract;

import java.util.List;

public class VisitorPresenter extends BasePresenter<VisitorContract.View> implements VisitorContract.Presenter {

    /**
     * -1 means the previous history time has not been fetched yet; if getNewVisit does not succeed
     * it stays -1 and the next own-list request tries again.
     */
    private long preTimeValue = -1;

    public VisitorPresenter(@NonNull VisitorContract.View visitorView) {
        super.view = visitorView;
    }

    @Override
    public void getStatistic(String userId) {
        executeWrapper(userApi.getStatistic(userId), new ResultObserver<Statistic>() {

            @Override
            public void onNextDo(Statistic statistic) {
                view.showStatistic(statistic);
            }

        });
    }

    @Override
    public void getVisitorList(final String userId, final long timeValue) {
        if (userId.equals(SystemManager.getInstance().getUserId())) {
            //当前用户信息时
            if (preTimeValue == -1) {
                //第一次查询，需要去获取上一次历史记录时间
                executeWrapper(userApi.getNewVisit(), new ResultObserver<NewVisitor>() {

                    @Override
                    public void onNextDo(NewVisitor newVisitor) {
                        // The list load is chained inside this callback, so preTimeValue is set
                        // before the first list reaches the view.
                        preTimeValue = newVisitor.getPreTimeValue();
                        loadVisitList(userId, timeValue);
                    }

                });
            } else {
                loadVisitList(userId, timeValue);
            }
        } else {
            loadVisitList(userId, timeValue);
        }
    }

    private void loadVisitList(String userId, long timeValue) {
        // Each request asks for 20 visitors for the given userId and timeValue.
        executeWrapper(userApi.getVisitList(userId, timeValue, 20), new ResultObserver<List<Visitor>>() {

            @Override
            public void onNextDo(List<Visitor> visitorList) {
                if (null != view) {
                    view.showVisitorList(visitorList, preTimeValue);
                }
            }

        });
    }

    @Override
    public void delVisitorHistory(String userId, long timeValue) {
        executeWrapper(userApi.delVisitHistory(userId, timeValue), new ResultObserver<Object>() {

            @Override
            public void onNextDo(Object o) {
                if (null != view) {
                    view.delHistorySucess();
                }
            }

        });
    }
}
