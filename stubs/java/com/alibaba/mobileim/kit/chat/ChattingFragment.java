// Stand-in for the IM SDK (com.alibaba.mobileim): the chat page's fragment. It shows the conversation's
// messages (kept in memory by the IM service), sends text, and asks the app's advice (IMChattingPageUI,
// IMChattingPageOperateion) for the title bar, bubbles, its own message views, input bar plugins and taps.
package com.alibaba.mobileim.kit.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.common.clipboard.ClipboardEditText;
import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class ChattingFragment extends Fragment {

    private static String sShowingConversationId;

    private YWIMKit kit;
    private YWConversation conversation;
    private IMChattingPageUI ui;
    private IMChattingPageOperateion operation;
    private YWContactHeadLoadHelper headLoadHelper;
    private final List<YWMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;
    private ClipboardEditText inputText;
    private FrameLayout replyContainer;
    private LinearLayout page;
    private View titleView;

    /**
     * The id of the conversation whose chat page is in front, or null.
     */
    public static String getShowingConversationId() {
        return sShowingConversationId;
    }

    public YWConversation getConversation() {
        return conversation;
    }

    private final IYWConversationListener listener = new IYWConversationListener() {
        @Override
        public void onItemUpdated() {
            if (isResumed()) {
                kit.getConversationService().markReaded(conversation);
            }
            refresh();
            renewTitle();
        }
    };

    private final IYWChattingReplyBar replyBar = new IYWChattingReplyBar() {
        @Override
        public void showKeyboard() {
            replyContainer.setVisibility(View.GONE);
            inputText.requestFocus();
            InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        @Override
        public void showReplyFragment(Fragment fragment, int height) {
            InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
            }
            ViewGroup.LayoutParams lp = replyContainer.getLayoutParams();
            lp.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            replyContainer.setLayoutParams(lp);
            replyContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().replace(replyContainer.getId(), fragment).commitAllowingStateLoss();
        }
    };

    public IYWChattingReplyBar getChattingReplyBar() {
        return replyBar;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private YWConversation resolveConversation(Bundle args) {
        YWConversationType type = YWConversationType.valueOf(args.getInt(ChattingActivity.EXTRA_CONVERSATION_TYPE, YWConversationType.P2P.getValue()));
        if (type == YWConversationType.Tribe) {
            return kit.getConversationService().getTribeConversation(args.getLong(ChattingActivity.EXTRA_TRIBE_ID));
        }
        String userId = args.getString(ChattingActivity.EXTRA_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (type == YWConversationType.SHOP) {
            return kit.getConversationService().getEServiceConversation(
                    new EServiceContact(userId, args.getInt(ChattingActivity.EXTRA_GROUP_ID)));
        }
        return kit.getConversationService().getConversationByUserId(userId, args.getString(ChattingActivity.EXTRA_APP_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        UserContext userContext = (UserContext) args.getSerializable(ChattingActivity.EXTRA_USER_CONTEXT);
        FrameLayout root = new FrameLayout(context);
        if (userContext != null) {
            kit = YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());
            conversation = resolveConversation(args);
        }
        if (conversation == null) {
            TextView empty = new TextView(context);
            empty.setGravity(Gravity.CENTER);
            empty.setText("会话不存在");
            root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }
        ui = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class);
        operation = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperateion.class);

        int background = ui == null ? 0 : ui.getChattingBackgroundResId();
        if (background != 0) {
            root.setBackgroundResource(background);
        } else {
            root.setBackgroundColor(0xFFF2F2F2);
        }
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = createTitle(context, inflater);
        page.addView(titleView);

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        page.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setPadding(dp(6), dp(4), dp(6), dp(4));
        inputText = new ClipboardEditText(context);
        int inputId = getResources().getIdentifier("chat_inputtext", "id", context.getPackageName());
        inputText.setId(inputId != 0 ? inputId : View.generateViewId());
        inputText.setHint("输入消息");
        inputText.setMaxLines(4);
        bar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView expression = createButton(context, "表情");
        bar.addView(expression);
        TextView send = createButton(context, "发送");
        bar.addView(send);
        page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        replyContainer = new FrameLayout(context);
        replyContainer.setId(View.generateViewId());
        replyContainer.setVisibility(View.GONE);
        page.addView(replyContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyContainer.getVisibility() == View.VISIBLE) {
                    replyBar.showKeyboard();
                } else {
                    replyBar.showReplyFragment(new ExpressionPanelFragment(), -1);
                }
            }
        });
        List<YWInputViewPlugin> plugins = new ArrayList<>();
        plugins.add(new YWInputViewPlugin(YWInputViewPlugin.ID_INPUT, inputText));
        plugins.add(new YWInputViewPlugin(YWInputViewPlugin.ID_EXPRESSION, expression));
        if (ui != null) {
            plugins = ui.adjustCustomInputViewPlugins(this, conversation, plugins);
        }
        if (plugins != null) {
            for (YWInputViewPlugin plugin : plugins) {
                plugin.getView().setVisibility(plugin.isNeedHide() ? View.GONE : View.VISIBLE);
            }
        }

        Intent intent = getActivity().getIntent();
        if (ui != null && ui.isUseChattingCustomViewAdvice(this, intent)) {
            View advice = ui.getChattingFragmentCustomViewAdvice(this, intent);
            if (advice != null) {
                root.addView(advice);
            }
        }

        adapter = new MessageAdapter();
        headLoadHelper = new YWContactHeadLoadHelper(getActivity(), adapter, kit.getUserContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    headLoadHelper.loadAyncHead();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                headLoadHelper.setMaxVisible(visibleItemCount);
            }
        });
        refresh();
        return root;
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(10), dp(8), dp(10), dp(8));
        button.setTextColor(0xFF333333);
        return button;
    }

    private View createTitle(Context context, LayoutInflater inflater) {
        View title = ui == null ? null : ui.getCustomTitleView(this, context, inflater, conversation);
        return title != null ? title : createDefaultTitle(context);
    }

    /**
     * Draws the title again, so a name that arrived after the page opened shows, as in the list.
     */
    private void renewTitle() {
        if (page == null || getActivity() == null) {
            return;
        }
        int index = page.indexOfChild(titleView);
        titleView = createTitle(getActivity(), getLayoutInflater());
        page.removeViewAt(index);
        page.addView(titleView, index);
    }

    private View createDefaultTitle(Context context) {
        LinearLayout title = new LinearLayout(context);
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setBackgroundColor(Color.WHITE);
        title.setMinimumHeight(dp(48));
        TextView back = createButton(context, "返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title.addView(back);
        TextView name = new TextView(context);
        name.setTextSize(17);
        name.setTextColor(Color.BLACK);
        name.setText(getConversationTitle());
        title.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return title;
    }

    private String getConversationTitle() {
        if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            String name = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
            return TextUtils.isEmpty(name) ? "群聊" : name;
        }
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            return nameOf(contact.getUserId(), contact.getAppKey());
        }
        return AccountUtils.getShortUserID(conversation.getConversationId());
    }

    private String nameOf(String userId, String appKey) {
        IYWContact contact = kit.getContactService().getContactProfileInfo(userId, appKey);
        return contact != null && !TextUtils.isEmpty(contact.getShowName()) ? contact.getShowName() : userId;
    }

    private void sendText() {
        final String text = inputText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        inputText.setText("");
        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                refresh();
            }

            @Override
            public void onError(int code, String info) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Adds text to the input field at the cursor (expression panel).
     */
    public void insertText(CharSequence text) {
        int start = Math.max(inputText.getSelectionStart(), 0);
        inputText.getText().insert(start, text);
    }

    private void refresh() {
        if (adapter == null || conversation == null) {
            return;
        }
        messages.clear();
        messages.addAll(conversation.getMessageLoader().getLoadedMessages());
        adapter.notifyDataSetChanged();
        headLoadHelper.loadAyncHead();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversation != null) {
            sShowingConversationId = conversation.getConversationId();
            kit.getConversationService().markReaded(conversation);
            kit.getConversationService().addConversationListener(listener);
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (conversation != null) {
            if (conversation.getConversationId().equals(sShowingConversationId)) {
                sShowingConversationId = null;
            }
            kit.getConversationService().removeConversationListener(listener);
        }
    }

    private boolean isSelf(YWMessage message) {
        return kit.getIMCore().getLoginUserId().equals(message.getAuthorUserId());
    }

    private void onBubbleClick(YWMessage message, View view) {
        if (operation != null && operation.onMessageClick(this, message)) {
            return;
        }
        if (message.getSubType() != YWMessage.SUB_MSG_TYPE_TEXT) {
            return;
        }
        String content = message.getMessageBody().getContent();
        Matcher url = Patterns.WEB_URL.matcher(content);
        if (url.find()) {
            if (operation == null || !operation.onUrlClick(this, message, url.group(), conversation)) {
                String link = url.group().startsWith("http") ? url.group() : "http://" + url.group();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
            return;
        }
        Matcher phone = Patterns.PHONE.matcher(content);
        if (phone.find() && operation != null) {
            operation.onNumberClick(getActivity(), phone.group(), view);
        }
    }

    private void onBubbleLongClick(final YWMessage message) {
        if (operation != null && operation.onMessageLongClick(this, message)) {
            return;
        }
        final Activity activity = getActivity();
        new WxAlertDialog.Builder(activity)
                .setItems(new CharSequence[]{"复制", "删除消息"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setPrimaryClip(ClipData.newPlainText("message", message.getMessageBody().getContent()));
                        } else {
                            conversation.getMessageLoader().deleteMessage(message);
                        }
                    }
                })
                .create()
                .show();
    }

    private static class RowHolder {
        LinearLayout row;
        ImageView head;
        LinearLayout column;
        TextView name;
        FrameLayout content;
        View contentView;
        boolean ownClick;
    }

    private class MessageAdapter extends BaseAdapter {

        private int customCount() {
            return operation == null ? 0 : Math.max(0, operation.getCustomViewTypeCount());
        }

        private int customType(YWMessage message) {
            int type = operation == null ? -1 : operation.getCustomViewType(message);
            return type >= 0 && type < customCount() ? type : -1;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMsgId();
        }

        @Override
        public int getViewTypeCount() {
            return 2 + customCount();
        }

        @Override
        public int getItemViewType(int position) {
            YWMessage message = messages.get(position);
            int custom = customType(message);
            if (custom >= 0) {
                return 2 + custom;
            }
            return isSelf(message) ? 1 : 0;
        }

        private RowHolder createRow(Context context) {
            RowHolder holder = new RowHolder();
            holder.row = new LinearLayout(context);
            holder.row.setOrientation(LinearLayout.HORIZONTAL);
            holder.row.setPadding(dp(10), dp(6), dp(10), dp(6));
            holder.head = new ImageView(context);
            holder.head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.column = new LinearLayout(context);
            holder.column.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(context);
            holder.name.setTextSize(12);
            holder.name.setTextColor(0xFF999999);
            holder.content = new FrameLayout(context);
            holder.column.addView(holder.name);
            holder.column.addView(holder.content);
            holder.row.setTag(holder);
            return holder;
        }

        private void arrange(RowHolder holder, boolean self) {
            holder.row.removeAllViews();
            LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(dp(40), dp(40));
            LinearLayout.LayoutParams columnLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            holder.row.setGravity(self ? Gravity.END : Gravity.START);
            holder.column.setGravity(self ? Gravity.END : Gravity.START);
            if (self) {
                columnLp.rightMargin = dp(8);
                holder.row.addView(holder.column, columnLp);
                holder.row.addView(holder.head, headLp);
            } else {
                columnLp.leftMargin = dp(8);
                holder.row.addView(holder.head, headLp);
                holder.row.addView(holder.column, columnLp);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final YWMessage message = messages.get(position);
            boolean self = isSelf(message);
            int custom = customType(message);
            RowHolder holder = convertView == null ? createRow(parent.getContext()) : (RowHolder) convertView.getTag();
            arrange(holder, self);

            int defaultHead = ui == null ? 0 : ui.getDefaultHeadImageResId();
            if (defaultHead == 0) {
                defaultHead = android.R.drawable.sym_def_app_icon;
            }
            String author = message.getAuthorUserId();
            IYWContact authorContact = author == null ? null : kit.getContactService().getContactProfileInfo(author, message.getAuthorAppKey());
            headLoadHelper.setHeadView(holder.head, authorContact == null ? null : authorContact.getAvatarPath(), defaultHead);
            holder.name.setText(author == null ? "" : nameOf(author, message.getAuthorAppKey()));
            boolean tribe = conversation.getConversationType() == YWConversationType.Tribe;
            boolean hideHead = custom >= 0 && operation.needHideHead(custom);
            boolean hideName = !tribe || self || (custom >= 0 && operation.needHideName(custom));
            holder.head.setVisibility(hideHead ? View.GONE : View.VISIBLE);
            holder.name.setVisibility(hideName ? View.GONE : View.VISIBLE);

            if (holder.ownClick && holder.contentView != null) {
                holder.contentView.setOnClickListener(null);
            }
            View content;
            if (custom >= 0) {
                content = operation.getCustomView(ChattingFragment.this, message, holder.contentView, custom, headLoadHelper);
            } else {
                TextView bubble = holder.contentView instanceof TextView ? (TextView) holder.contentView : new TextView(parent.getContext());
                bindBubble(bubble, message, self);
                content = bubble;
            }
            if (content != holder.contentView) {
                holder.content.removeAllViews();
                if (content != null) {
                    if (content.getParent() instanceof ViewGroup) {
                        ((ViewGroup) content.getParent()).removeView(content);
                    }
                    holder.content.addView(content);
                }
                holder.contentView = content;
            }
            View clickTarget = content != null ? content : holder.row;
            // A custom view with its own click listener keeps it.
            holder.ownClick = custom < 0 || !clickTarget.hasOnClickListeners();
            if (holder.ownClick) {
                final View target = clickTarget;
                clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBubbleClick(message, target);
                    }
                });
            }
            clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onBubbleLongClick(message);
                    return true;
                }
            });
            return holder.row;
        }

        private void bindBubble(TextView bubble, YWMessage message, boolean self) {
            String text = message.getSubType() == YWMessage.SUB_MSG_TYPE_TEXT
                    ? message.getMessageBody().getContent() : message.getMessageBody().getSummary();
            bubble.setText(text);
            bubble.setTextSize(16);
            bubble.setPadding(dp(12), dp(8), dp(12), dp(8));
            int res = ui == null ? 0 : ui.getMsgBackgroundResId(conversation, message, self);
            if (res > 0) {
                bubble.setBackgroundResource(res);
            } else if (res == -1) {
                bubble.setBackground(null);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dp(6));
                drawable.setColor(self ? 0xFF9FE870 : Color.WHITE);
                bubble.setBackground(drawable);
            }
            int color = ui == null ? 0 : ui.getCustomTextColor(conversation, self, 1);
            bubble.setTextColor(color != 0 ? getResources().getColor(color) : Color.BLACK);
        }
    }

    /**
     * The page's own expression panel: a row of emoji that go into the input field.
     */
    public static class ExpressionPanelFragment extends Fragment {

        private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
                "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDE4F"};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout panel = new LinearLayout(getActivity());
            panel.setOrientation(LinearLayout.HORIZONTAL);
            for (final String emoji : EMOJI) {
                TextView item = new TextView(getActivity());
                item.setText(emoji);
                item.setTextSize(24);
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getParentFragment() instanceof ChattingFragment) {
                            ((ChattingFragment) getParentFragment()).insertText(emoji);
                        }
                    }
                });
                panel.addView(item, new LinearLayout.LayoutParams(0, (int) (48 * getResources().getDisplayMetrics().density), 1f));
            }
            return panel;
        }
    }
}
