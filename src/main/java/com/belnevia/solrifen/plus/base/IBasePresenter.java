package com.belnevia.solrifen.plus.base;

import android.support.annotation.NonNull;

/**
 * MVP Presenter 的公共接口：绑定与解绑视图
 */
public interface IBasePresenter<V extends IBaseView> {

    void attachView(@NonNull V view);

    void detachView();
}
