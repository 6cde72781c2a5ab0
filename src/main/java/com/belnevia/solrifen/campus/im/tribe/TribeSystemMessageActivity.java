package com.belnevia.solrifen.campus.im.tribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群系统消息：会话列表里 "sysTribe" 会话的消息（入群邀请、申请等），打开后置为已读
 */
public class TribeSystemMessageActivity extends MvpActivity {

    public static final String SYS_TRIBE_CONVERSATION_ID = "sysTribe";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_system_message);
        ListView listView = (ListView) findViewById(R.id.lv_system_message);
        List<String> items = new ArrayList<>();
        YWIMKit kit = BaiChuanIMHelper.getIMKit();
        YWConversation conversation = kit == null ? null
                : kit.getConversationService().getCustomConversationByConversationId(SYS_TRIBE_CONVERSATION_ID);
        if (conversation != null) {
            for (YWMessage message : conversation.getMessageLoader().getLoadedMessages()) {
                items.add(0, message.getMessageBody().getSummary());
            }
            kit.getConversationService().markReaded(conversation);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        findViewById(R.id.tv_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
