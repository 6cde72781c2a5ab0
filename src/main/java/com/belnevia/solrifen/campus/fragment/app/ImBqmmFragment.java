package com.belnevia.solrifen.campus.fragment.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar;
import com.alibaba.mobileim.ui.common.clipboard.ClipboardEditText;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.im.custom.ChattingOperationCustom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页的表情面板：上排小表情插入输入框，下排大表情直接作为表情消息（facetype）发出
 */
public class ImBqmmFragment extends Fragment {

    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDE4F"};
    private static final String[] STICKERS = {"\uD83C\uDF89", "\uD83C\uDF39", "\uD83D\uDCAA", "\uD83D\uDC4F"};

    private IYWChattingReplyBar mReplyBar;
    private YWConversation mConversation;
    private ClipboardEditText mEditText;

    public static ImBqmmFragment newInstance(IYWChattingReplyBar replyBar, YWConversation conversation, ClipboardEditText editText) {
        ImBqmmFragment fragment = new ImBqmmFragment();
        fragment.mReplyBar = replyBar;
        fragment.mConversation = conversation;
        fragment.mEditText = editText;
        return fragment;
    }

    public YWConversation getConversation() {
        return mConversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout emojiRow = new LinearLayout(getActivity());
        for (final String emoji : EMOJI) {
            TextView item = createItem(emoji, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditText != null) {
                        mEditText.getText().insert(Math.max(mEditText.getSelectionStart(), 0), emoji);
                    }
                }
            });
            emojiRow.addView(item, new LinearLayout.LayoutParams(0, UIUtils.dip2px(48), 1f));
        }
        panel.addView(emojiRow);
        LinearLayout stickerRow = new LinearLayout(getActivity());
        for (final String sticker : STICKERS) {
            TextView item = createItem(sticker, 40);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSticker(sticker);
                }
            });
            stickerRow.addView(item, new LinearLayout.LayoutParams(0, UIUtils.dip2px(72), 1f));
        }
        panel.addView(stickerRow);
        return panel;
    }

    private TextView createItem(String text, int textSize) {
        TextView item = new TextView(getActivity());
        item.setText(text);
        item.setTextSize(textSize);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    private void sendSticker(String sticker) {
        if (mConversation == null) {
            return;
        }
        try {
            JSONObject content = new JSONObject();
            content.put(ChattingOperationCustom.MESSAGE_TYPE, "facetype");
            content.put(ChattingOperationCustom.MSG_DATA, new JSONArray().put(new JSONArray().put(sticker)));
            mConversation.getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(content.toString(), "[表情]"), 120, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {

                }

                @Override
                public void onError(int code, String info) {
                    UIUtils.showToastSafe("发送失败");
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

