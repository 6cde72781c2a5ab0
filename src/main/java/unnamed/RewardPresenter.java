/*
 * Requests one page of users who rewarded the given user and passes the list to the view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.RewardUserItem;
import com.belnevia.solrifen.plus.ui.reward.RewardContract;

import java.util.List;

public class RewardPresenter extends BasePresenter<RewardContract.View> implements RewardContract.Presenter {

    public RewardPresenter(@NonNull RewardContract.View view) {
        this.view = view;
    }

    @Override
    public void getRewardUserList(String userId, int offset) {
        // The page size is fixed at 20. offset is passed through unchanged, so the caller is
        // responsible for advancing it between pages.
        executeWrapper(userApi.getRewardUserList(userId, 20, offset), new ResultObserver<List<RewardUserItem>>() {
            @Override
            public void onNextDo(List<RewardUserItem> rewardUsers) {
                if (view != null) {
                    view.showRewardUsers(rewardUsers);
                }
            }
        });
    }
}
