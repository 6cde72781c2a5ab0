/*
 * View contract the school-number login presenter drives; it adds no members.
 */
package com.belnevia.solrifen.campus.android.holder.login;

import com.module.basis.ui.mvp.IBaseCommView;

public interface ISchoolNumberLoginView extends IBaseCommView {
}
