/*
 * Holds a view of type V and starts it: firstShow configures the view and then calls the
 * subclass's startShow, so setView must come before firstShow.
 */
package com.module.basis.ui.mvp;

public abstract class BaseCommPresenter<V extends IBaseCommView> {

    protected V mView;

    /**
     * 获取定义好的对应的View
     */
    public V getView() {
        return mView;
    }

    /**
     * 设置View
     */
    public void setView(V view) {
        this.mView = view;
    }

    public void firstShow(){
        mView.initViewConfig();
        startShow();
    }

    protected abstract void startShow();

}
