/*
 * Fills LocationMapActivity's titleBar and mapView fields from the given root view by id. A lookup
 * fails with the quoted field name if a view is missing or has the wrong type. unbind later sets
 * both fields to null.
 */
package com.belnevia.solrifen.plus.ui.job.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.baidu.mapapi.map.MapView;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class LocationMapActivity_ViewBinding implements Unbinder {
  private LocationMapActivity target;

  @UiThread
  public LocationMapActivity_ViewBinding(LocationMapActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationMapActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mapView = null;
  }
}
