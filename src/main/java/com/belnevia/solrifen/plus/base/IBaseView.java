package com.belnevia.solrifen.plus.base;

/**
 * MVP 视图的公共接口：Toast 与提示
 */
public interface IBaseView {

    void toast(String msg);

    void toast(int resId);

    void alertSuccess(String msg);

    void alertSuccess(int resId);

    void alertWarn(String msg);

    void alertWarn(int resId);
}
