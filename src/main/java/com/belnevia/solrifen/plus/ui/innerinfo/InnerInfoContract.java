package com.belnevia.solrifen.plus.ui.innerinfo;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.InnerInfo;

import java.util.List;

/**
 * 站内信：从本地数据库分页读取。
 */
public interface InnerInfoContract {
    interface View extends IBaseView {
        void showInnerInfo(List<InnerInfo> innerInfoList);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 每页 20 条，page 从 0 开始
         */
        void getInnerInfoFromDB(int page);
    }
}
