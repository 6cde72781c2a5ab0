/*
 * Holds a pair of nullable strings, normal and select, read and set through plain accessors;
 * either may be null.
 */
package com.belnevia.solrifen.user.bean;

import android.support.annotation.Nullable;

public class SingleRes {

    @Nullable
    private String normal;
    @Nullable
    private String select;

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

}
