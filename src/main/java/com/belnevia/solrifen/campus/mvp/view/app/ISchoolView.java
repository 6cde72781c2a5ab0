package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;

/**
 * Screen view that refreshes the shown tenants from the tenant list.
 */
public interface ISchoolView extends IBaseCommView {

    void refreshTenant(String tenantList);
}
