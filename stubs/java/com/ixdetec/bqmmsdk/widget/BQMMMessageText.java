// Stand-in for the sticker SDK's message text view (not served by any registry): a TextView that
// shows a sticker message as text. Each item of the message array is either a plain string or an
// array whose first entry is the text or sticker code; a message made of one sticker is shown in
// a box of the sticker size.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {

    private int stickerSize;

    public BQMMMessageText(Context context) {
        super(context);
    }

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BQMMMessageText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Size in pixels of a sticker shown alone. */
    public void setStickerSize(int size) {
        this.stickerSize = size;
    }

    public void showSticker(JSONArray content) {
        StringBuilder sb = new StringBuilder();
        int count = content == null ? 0 : content.length();
        for (int i = 0; i < count; i++) {
            Object item = content.opt(i);
            if (item instanceof JSONArray) {
                sb.append(((JSONArray) item).optString(0));
            } else if (item != null) {
                sb.append(item);
            }
        }
        boolean single = count == 1 && content.opt(0) instanceof JSONArray && stickerSize > 0;
        setMinWidth(single ? stickerSize : 0);
        setMinHeight(single ? stickerSize : 0);
        setGravity(single ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        setText(sb);
    }
}
