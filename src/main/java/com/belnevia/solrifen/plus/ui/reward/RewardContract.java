package com.belnevia.solrifen.plus.ui.reward;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.RewardUserItem;

import java.util.List;

/**
 * 打赏过某个用户的人。
 */
public interface RewardContract {
    interface View extends IBaseView {
        void showRewardUsers(List<RewardUserItem> rewardUsers);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 每页 20 条，offset 为已加载的条数
         */
        void getRewardUserList(String userId, int offset);
    }
}
