package com.belnevia.solrifen.user.like;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 点赞：toggle 为 DO 或 UNDO，holder 与 item 原样带回给视图
 */
public interface LikeContract {
    interface View extends IBaseView {
        void showLikeState(boolean isLike, PublishResult publishResult, ViewHolder holder, Object item);
    }

    interface Presenter extends IBasePresenter<View> {
        void doLike(String likeType, ViewHolder holder, Object item, String id);
    }
}
