package com.belnevia.solrifen.consult.activity;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 资讯详情：收藏与取消收藏（toggle 为 DO 或 UNDO）
 */
public interface ConsultDetailContract {
    interface View extends IBaseView {
        void showCollect(String toggle);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCollect(String freshId, String toggle);
    }
}
