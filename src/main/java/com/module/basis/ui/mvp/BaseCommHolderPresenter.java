package com.module.basis.ui.mvp;

import com.module.basis.ui.holder.basis.BaseHolder;

/**
 * 持有内容Holder的Presenter, firstShow 时创建Holder
 */
public abstract class BaseCommHolderPresenter<V extends IBaseCommView, H extends BaseHolder> extends BaseCommPresenter<V> {

    public H mHolder;

    /**
     * 创建页面内容Holder
     */
    protected abstract H getHolder();

    @Override
    public void firstShow() {
        mHolder = getHolder();
        // A holder that registered itself as the view already ran initViewConfig while it was built.
        if (mView != null && mView == (Object) mHolder) {
            startShow();
        } else {
            super.firstShow();
        }
    }
}
