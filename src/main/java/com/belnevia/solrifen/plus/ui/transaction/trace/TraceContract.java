package com.belnevia.solrifen.plus.ui.transaction.trace;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;

/**
 * 我发起的流程：分页读取流程跟踪。
 */
public interface TraceContract {
    interface View extends IBaseView {
        void showTaskUrlError();

        void showProcessTrace(QueryPageRows<ProcessTrace> processTrace);

        void showProcessTracePublic(QueryPageRows<ProcessTracePublic> processTracePublic);
    }

    interface Presenter extends IBasePresenter<View> {
        void getProcessTrace(int pageNumber);
    }
}
