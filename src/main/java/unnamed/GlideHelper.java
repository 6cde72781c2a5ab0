package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Static entry points that cast the request manager from GlideRequestManager to AppRequestManager;
 * a manager of another type throws ClassCastException.
 */
public final class GlideHelper {

  /**
   * See {@link GlideRequestManager#with(android.support.v4.app.FragmentActivity)}.
   */
  public static AppRequestManager with(FragmentActivity activity) {
    return (AppRequestManager) GlideRequestManager.with(activity);
  }

  /**
   * See {@link GlideRequestManager#with(android.support.v4.app.Fragment)}.
   */
  public static AppRequestManager with(Fragment fragment) {
    return (AppRequestManager) GlideRequestManager.with(fragment);
  }

  /**
   * See {@link GlideRequestManager#with(android.content.Context)}.
   */
  public static AppRequestManager with(Context context) {
    return (AppRequestManager) GlideRequestManager.with(context);
  }
}
