/*
 * Contract for the login screen view: loads the login H5 page and exposes its root view.
 */
package com.belnevia.solrifen.campus.mvp.view.app;

import android.view.View;

import com.module.basis.ui.mvp.IBaseCommView;

public interface ILoginView extends IBaseCommView{
    void loadLoginH5();

    View getView();
}
