/*
 * Binds the service fragment's layout views to its fields and later releases them. The constructor
 * looks up each view by id inside the given root and assigns it to the matching fragment field.
 * unbind sets every one of those fields back to null and drops the fragment reference, and it may
 * succeed only once per binding.
 */
package com.belnevia.solrifen.plus.ui.appservice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import butterknife.internal.Utils;

/**
 * Implements Unbinder, whose unbind method undoes every assignment the constructor makes.
 */
public class AppServiceFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after the first unbind; the null check in unbind relies on this to reject a
     * second call.
     */
    private com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment target;

    /**
     * Must run on the UI thread after the fragment's layout has been inflated into source, because
     * every lookup searches source's view hierarchy.
     */
    @UiThread
    public AppServiceFragment_ViewBinding(final com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent from source or the view is not of the given class. A layout missing any one of
        // these ids therefore fails the whole binding rather than leaving a null field.
        target.tvAppEdit = Utils.findRequiredViewAsType(source, R.id.tv_app_edit, "field 'tvAppEdit'", TextView.class);
        target.viewPager1 = Utils.findRequiredViewAsType(source, R.id.view_page_1, "field 'viewPager1'", ViewPager.class);
        target.viewPagerN = Utils.findRequiredViewAsType(source, R.id.view_page_n, "field 'viewPagerN'", ViewPager.class);
        target.llBannerPoint = Utils.findRequiredViewAsType(source, R.id.ll_banner_point, "field 'llBannerPoint'", LinearLayout.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvMyService = Utils.findRequiredViewAsType(source, R.id.tv_my_service, "field 'tvMyService'", TextView.class);
        target.tvClickToAddApp = Utils.findRequiredViewAsType(source, R.id.tv_click_to_add_app, "field 'tvClickToAddApp'", TextView.class);
        target.favAppDragGridView = Utils.findRequiredViewAsType(source, R.id.my_app_drag_grid_view, "field 'favAppDragGridView'", DragGridView.class);
        target.tvGuestService = Utils.findRequiredViewAsType(source, R.id.tv_guest_service, "field 'tvGuestService'", TextView.class);
        target.guestGridView = Utils.findRequiredViewAsType(source, R.id.guest_grid_view, "field 'guestGridView'", GridView.class);
        target.llServiceCategoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_service_category_container, "field 'llServiceCategoryContainer'", LinearLayout.class);
        target.llServiceAdd = Utils.findRequiredViewAsType(source, R.id.ll_service_add, "field 'llServiceAdd'", LinearLayout.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
        target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNoLogin'", LinearLayout.class);
        target.llNoApp = Utils.findRequiredViewAsType(source, R.id.ll_no_app, "field 'llNoApp'", LinearLayout.class);
        target.tvNoAppTrying = Utils.findRequiredViewAsType(source, R.id.tv_no_app_trying, "field 'tvNoAppTrying'", TextView.class);
        target.tvNoAppComingSoon = Utils.findRequiredViewAsType(source, R.id.tv_no_app_coming_soon, "field 'tvNoAppComingSoon'", TextView.class);
        target.tvNoAppAuth = Utils.findRequiredViewAsType(source, R.id.tv_no_app_auth, "field 'tvNoAppAuth'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment target = this.target;
        // A second call throws here, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, and the local copy is used to null the fields.
        this.target = null;

        // Nulls the same nineteen fields the constructor set, so the fragment holds no references
        // into the old view tree.
        target.tvAppEdit = null;
        target.viewPager1 = null;
        target.viewPagerN = null;
        target.llBannerPoint = null;
        target.btnLogin = null;
        target.tvMyService = null;
        target.tvClickToAddApp = null;
        target.favAppDragGridView = null;
        target.tvGuestService = null;
        target.guestGridView = null;
        target.llServiceCategoryContainer = null;
        target.llServiceAdd = null;
        target.llContainer = null;
        target.refresh = null;
        target.llNoLogin = null;
        target.llNoApp = null;
        target.tvNoAppTrying = null;
        target.tvNoAppComingSoon = null;
        target.tvNoAppAuth = null;
    }
}
