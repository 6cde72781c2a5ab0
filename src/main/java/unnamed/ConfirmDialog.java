package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * 确认对话框：标题、内容、确定/取消按钮。
 * <p/>
 * Either button closes the dialog first and then calls its listener (a null listener only
 * closes). The dialog is made on each show(), from the values set so far.
 */
public class ConfirmDialog {

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * 初始化，返回自身以便链式调用
     */
    public ConfirmDialog builder() {
        title = null;
        message = null;
        positiveText = null;
        positiveListener = null;
        negativeText = null;
        negativeListener = null;
        cancelable = true;
        return this;
    }

    public ConfirmDialog init() {
        return builder();
    }

    public ConfirmDialog build() {
        return builder();
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setMsg(String message) {
        return setMessage(message);
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setCancelButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // 两个按钮都没有设置时显示一个"确定"
        if (positiveText == null && negativeText == null) {
            builder.setPositiveButton("确定", null);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, clickOf(positiveListener));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, clickOf(negativeListener));
        }
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (listener != null) {
                    View button = dialog == null ? null : dialog.getButton(which);
                    listener.onClick(button);
                }
            }
        };
    }
}
