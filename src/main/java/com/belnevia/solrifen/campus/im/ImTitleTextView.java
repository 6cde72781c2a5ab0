/*
 * Title view that hides ids. Any text longer than 20 characters that contains "-" is treated as an
 * id: it is stored in uuid and DEFAULT_NAME is shown instead, or empty text when that name is
 * empty. getText then returns the stored id rather than what is shown, so callers that read the
 * title still get the original value.
 */
package com.belnevia.solrifen.campus.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.module.basis.util.log.LogUtil;

public class ImTitleTextView extends TextView {

    /**
     * Shared by every instance; it must be set before setText for a placeholder name to replace
     * hidden ids.
     */
    public static String DEFAULT_NAME;

    private String uuid;
    public ImTitleTextView(Context context) {
        super(context);
    }

    public ImTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getText() {
        CharSequence result;
        if (!TextUtils.isEmpty(uuid) && uuid.length() > 20 && uuid.contains("-")) {
            result = uuid;
            LogUtil.i("ImTitleTextView--getText--" + uuid);
        } else {
            result = super.getText();
        }
        return result;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String result = text == null ? "" : text.toString();
        if (!TextUtils.isEmpty(result) && result.length() > 20 && result.contains("-")) {
            uuid = result;
            LogUtil.i("ImTitleTextView--setText--" + uuid);
            if (!TextUtils.isEmpty(DEFAULT_NAME)) {
                result = DEFAULT_NAME;
            } else {
                result = "";
            }
        }
        // The caller's buffer type is ignored, and the text is always set as NORMAL.
        super.setText(result, BufferType.NORMAL);
    }
}
