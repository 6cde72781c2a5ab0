package com.belnevia.solrifen.plus.ui.transaction.progress;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Comment;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;

/**
 * 办理进度：读取一个流程实例的审批意见。
 */
public interface ProgressContract {
    interface View extends IBaseView {
        void showTaskUrlError();

        void showComments(QueryPageRows<Comment> queryPageRows);

        void showCommentsPublic(QueryPageRows<CommentPublic> queryPageRows);
    }

    interface Presenter extends IBasePresenter<View> {
        void getComments(String appId, String processInstanceId);
    }
}
