/*
 * Fetches the data for the contacts screen: a discover block, the current user's followers page by
 * page, and the user's statistics. Each call goes through executeWrapper and hands the unwrapped
 * result to the view only while one is attached.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactContract;

import java.util.List;

public class ContactPresenter extends BasePresenter<ContactContract.View> implements
        ContactContract.Presenter{

    public ContactPresenter(@NonNull ContactContract.View view) {
        mView = view;
    }

    @Override
    public void getDiscover() {
        executeWrapper(userApi.getDiscover(), new ResultObserver<Discover>() {
            @Override
            public void onNextDo(Discover discover) {
               if(mView != null) {
                   mView.showDiscover(discover);
               }
            }
        });
    }

    @Override
    public void getFollowers(int pageNum) {
        // The user id is read from SystemManager at call time. Pages hold 20 entries.
        executeWrapper(userApi.getFollowers(SystemManager.getInstance().getUserId(), 20, pageNum),
                new ResultObserver<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompletes) {
                if(mView != null) {
                    mView.showFollowers(userCompletes);
                }
            }
        });
    }

    @Override
    public void getStatistic() {
        // Statistics are for the user id SystemManager returns when the call is made.
        executeWrapper(userApi.getStatistic(SystemManager.getInstance().getUserId()),
                new ResultObserver<Statistic>() {
                    @Override
                    public void onNextDo(Statistic statistic) {
                        if(mView != null) {
                            mView.showStatistic(statistic);
                        }
                    }
                });
    }

}
