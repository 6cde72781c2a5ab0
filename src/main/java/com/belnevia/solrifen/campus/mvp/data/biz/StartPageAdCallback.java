package com.belnevia.solrifen.campus.mvp.data.biz;

import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

/**
 * Receives the start page ad once it is loaded; adItem is null when there is none.
 */
public interface StartPageAdCallback {

    void show(AdItem adItem);
}
