package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.ui.reward.RewardContract;

public class RewardPresenter extends BasePresenter<RewardContract.View> implements RewardContract.Presenter {

    public RewardPresenter(@NonNull RewardContract.View view) {
        this.view = view;
    }
}
