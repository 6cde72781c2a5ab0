// Stand-in for the short-video demo's preview screen (not served by any registry); only its error
// dialog is used: it shows the "errorMsg" argument and closes the screen on 确定.
package com.tencent.liteav.demo.common.activity.videopreview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class TCVideoPreviewActivity {

    public static class ErrorDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String message = getArguments() == null ? null : getArguments().getString("errorMsg");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle("播放失败")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
            return builder.create();
        }
    }
}
