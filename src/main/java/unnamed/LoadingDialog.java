package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局加载框：同一时间只显示一个
 */
public class LoadingDialog {

    private static ProgressDialog sDialog;

    /**
     * Shows the loading dialog on the activity, replacing one still open.
     */
    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sDialog = dialog;
    }

    /**
     * Closes the dialog; repeat calls do nothing.
     */
    public static void dismiss() {
        try {
            if (sDialog != null && sDialog.isShowing()) {
                sDialog.dismiss();
            }
        } catch (Exception e) {
            // the window may already be gone with its activity
            e.printStackTrace();
        }
        sDialog = null;
    }
}
