/*
 * Binds ModifyPwdDescFragment's tvInfo field to the R.id.tv_info TextView under the given root,
 * throwing if that view is missing or of another type. It nulls the field again on unbind.
 */
package com.belnevia.solrifen.plus.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ModifyPwdDescFragment_ViewBinding implements Unbinder {
    private ModifyPwdDescFragment target;

    @UiThread
    public ModifyPwdDescFragment_ViewBinding(ModifyPwdDescFragment target, View source) {
        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifyPwdDescFragment target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfo = null;
    }
}
