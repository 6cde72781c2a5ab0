// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the buyer's message fields of the SKU sheet.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youzan.androidsdk.model.goods.GoodsMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MessageView extends LinearLayout {
    private final List<GoodsMessageModel> messages = new ArrayList<>();
    private final List<EditText> inputs = new ArrayList<>();

    MessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** One input per message field; a required field shows "(必填)" in its hint. */
    void setMessages(List<GoodsMessageModel> list) {
        removeAllViews();
        messages.clear();
        inputs.clear();
        if (list == null) {
            return;
        }
        int margin = HybridStyles.Dimens.dpToPx(4);
        for (GoodsMessageModel message : list) {
            EditText input = new EditText(getContext());
            input.setTextSize(14);
            input.setSingleLine();
            input.setHint(message.getName() + (message.isRequired() ? "(必填)" : ""));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            addView(input, params);
            messages.add(message);
            inputs.add(input);
        }
    }

    /**
     * The filled-in messages as a JSON object from field name to text; throws IllegalStateException
     * naming the first required field left empty.
     */
    String getMessages() throws IllegalStateException {
        JSONObject result = new JSONObject();
        for (int i = 0; i < messages.size(); i++) {
            GoodsMessageModel message = messages.get(i);
            String text = inputs.get(i).getText().toString().trim();
            if (message.isRequired() && TextUtils.isEmpty(text)) {
                throw new IllegalStateException("请填写" + message.getName());
            }
            try {
                result.put(message.getName(), text);
            } catch (JSONException ignored) {
            }
        }
        return result.toString();
    }

    void reset() {
        for (EditText input : inputs) {
            input.setText("");
        }
    }
}
