package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Static entry points that cast the request manager from Glide.with to AppRequestManager;
 * a manager of another type throws ClassCastException.
 */
public final class GlideHelper {

  /**
   * See {@link Glide#with(android.support.v4.app.FragmentActivity)}.
   */
  public static AppRequestManager with(FragmentActivity activity) {
    return (AppRequestManager) Glide.with(activity);
  }

  /**
   * See {@link Glide#with(android.support.v4.app.Fragment)}.
   */
  public static AppRequestManager with(Fragment fragment) {
    return (AppRequestManager) Glide.with(fragment);
  }

  /**
   * See {@link Glide#with(android.content.Context)}.
   */
  public static AppRequestManager with(Context context) {
    return (AppRequestManager) Glide.with(context);
  }
}
