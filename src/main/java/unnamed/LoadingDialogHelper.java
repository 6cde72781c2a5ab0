/*
 * Keeps one process-wide ProgressDialog in a static field. dismissProgress dismisses it and then
 * nulls the field, so repeat calls do nothing, and it prints any exception instead of throwing it.
 */
package unnamed;

import android.app.ProgressDialog;

public class LoadingDialogHelper {
    public static ProgressDialog progressDialog = null;

    public LoadingDialogHelper() {
    }

    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
