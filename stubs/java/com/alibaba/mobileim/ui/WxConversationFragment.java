// Stand-in for the IM SDK (com.alibaba.mobileim): the conversation list page of the signed-in account.
// Rows, title, empty view, heads and taps follow the app's advice (IMConversationListUI,
// IMConversationListOperation); the list follows the IM service as it changes.
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WxConversationFragment extends Fragment {

    public static final String EXTRA_USER_CONTEXT = "user_context";

    private YWIMKit kit;
    private IMConversationListUI ui;
    private IMConversationListOperation operation;
    private ListView mMessageListView;
    private ConversationAdapter adapter;
    private YWContactHeadLoadHelper headLoadHelper;
    private final List<YWConversation> conversations = new ArrayList<>();

    private final IYWConversationListener listener = new IYWConversationListener() {
        @Override
        public void onItemUpdated() {
            refreshAdapter();
        }
    };

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        UserContext userContext = getArguments() == null ? null : (UserContext) getArguments().getSerializable(EXTRA_USER_CONTEXT);
        if (userContext != null) {
            kit = YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());
        }
        ui = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, IMConversationListUI.class);
        operation = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, IMConversationListOperation.class);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int background = ui == null ? 0 : ui.getCustomBackgroundResId();
        if (background != 0) {
            root.setBackgroundResource(background);
        }
        if (ui == null || !ui.needHideTitleView(this)) {
            View title = ui == null ? null : ui.getCustomConversationListTitle(this, context, inflater);
            if (title == null) {
                TextView text = new TextView(context);
                text.setText("消息");
                text.setTextSize(17);
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, dp(12), 0, dp(12));
                title = text;
            }
            root.addView(title);
        }
        FrameLayout body = new FrameLayout(context);
        mMessageListView = new ListView(context);
        body.addView(mMessageListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View empty = ui == null ? null : ui.getCustomEmptyViewInConversationUI(context);
        if (empty == null) {
            TextView text = new TextView(context);
            text.setText("暂无消息");
            text.setGravity(Gravity.CENTER);
            empty = text;
        }
        body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMessageListView.setEmptyView(empty);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        adapter = new ConversationAdapter();
        headLoadHelper = new YWContactHeadLoadHelper(getActivity(), adapter, kit == null ? null : kit.getUserContext());
        mMessageListView.setAdapter(adapter);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof YWConversation) {
                    onConversationClick((YWConversation) item);
                }
            }
        });
        mMessageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof YWConversation) {
                    onConversationLongClick((YWConversation) item);
                    return true;
                }
                return false;
            }
        });
        mMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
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
        if (kit != null) {
            kit.getConversationService().addConversationListener(listener);
        }
        refreshAdapter();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (kit != null) {
            kit.getConversationService().removeConversationListener(listener);
        }
    }

    /**
     * Reloads the rows from the IM service.
     */
    public void refreshAdapter() {
        if (adapter == null || kit == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(kit.getConversationService().getConversationList());
        adapter.notifyDataSetChanged();
        headLoadHelper.loadAyncHead();
    }

    private void onConversationClick(YWConversation conversation) {
        if (operation != null && operation.onItemClick(this, conversation)) {
            return;
        }
        kit.getConversationService().markReaded(conversation);
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            startActivity(kit.getChattingActivityIntent(((YWP2PConversationBody) conversation.getConversationBody()).getContact()));
        } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            startActivity(kit.getTribeChattingActivityIntent(((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId()));
        }
    }

    private void onConversationLongClick(final YWConversation conversation) {
        if (operation != null && operation.onConversationItemLongClick(this, conversation)) {
            return;
        }
        new WxAlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{conversation.isTop() ? "取消置顶" : "置顶会话", "删除会话"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (conversation.isTop()) {
                                kit.getConversationService().removeTopConversation(conversation);
                            } else {
                                kit.getConversationService().setTopConversation(conversation);
                            }
                        } else {
                            kit.getConversationService().deleteConversation(conversation);
                        }
                    }
                })
                .create()
                .show();
    }

    private String defaultName(YWConversation conversation) {
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            IYWContact profile = kit.getContactService().getContactProfileInfo(contact.getUserId(), contact.getAppKey());
            return !TextUtils.isEmpty(profile.getShowName()) ? profile.getShowName() : contact.getUserId();
        }
        if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            String name = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
            return TextUtils.isEmpty(name) ? "群聊" : name;
        }
        if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
            String identity = ((YWCustomConversationBody) conversation.getConversationBody()).getIdentity();
            return ConversationManager.SYS_TRIBE.equals(identity) ? "群系统消息" : identity;
        }
        return AccountUtils.getShortUserID(conversation.getConversationId());
    }

    private static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static class RowHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView content;
        TextView unread;
    }

    private class ConversationAdapter extends BaseAdapter {

        private int customCount() {
            return ui == null ? 0 : Math.max(0, ui.getCustomItemViewTypeCount());
        }

        private int customType(YWConversation conversation) {
            int type = ui == null ? -1 : ui.getCustomItemViewType(conversation);
            return type >= 0 && type < customCount() ? type : -1;
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + customCount();
        }

        @Override
        public int getItemViewType(int position) {
            return 1 + customType(conversations.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YWConversation conversation = conversations.get(position);
            int custom = customType(conversation);
            if (custom >= 0) {
                View view = ui.getCustomItemView(WxConversationFragment.this, conversation, convertView, custom, headLoadHelper, parent);
                if (view != null) {
                    return view;
                }
                convertView = null;
            }
            if (convertView == null || !(convertView.getTag() instanceof RowHolder)) {
                convertView = createRow(parent.getContext());
            }
            bindRow((RowHolder) convertView.getTag(), convertView, conversation);
            return convertView;
        }

        private View createRow(Context context) {
            RowHolder holder = new RowHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(10), dp(12), dp(10));
            holder.head = new ImageView(context);
            holder.head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.head, new LinearLayout.LayoutParams(dp(44), dp(44)));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams columnLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            columnLp.leftMargin = dp(10);
            row.addView(column, columnLp);
            LinearLayout top = new LinearLayout(context);
            holder.name = new TextView(context);
            holder.name.setTextSize(16);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setSingleLine(true);
            top.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.time = new TextView(context);
            holder.time.setTextSize(12);
            holder.time.setTextColor(0xFF999999);
            top.addView(holder.time);
            column.addView(top);
            LinearLayout bottom = new LinearLayout(context);
            holder.content = new TextView(context);
            holder.content.setTextSize(13);
            holder.content.setTextColor(0xFF888888);
            holder.content.setSingleLine(true);
            bottom.addView(holder.content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.unread = new TextView(context);
            holder.unread.setTextSize(11);
            holder.unread.setTextColor(Color.WHITE);
            holder.unread.setGravity(Gravity.CENTER);
            holder.unread.setMinWidth(dp(18));
            holder.unread.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(dp(9));
            badge.setColor(0xFFFF4D4D);
            holder.unread.setBackground(badge);
            bottom.addView(holder.unread);
            column.addView(bottom);
            row.setTag(holder);
            return row;
        }

        private void bindRow(RowHolder holder, View row, YWConversation conversation) {
            String name = operation == null ? null : operation.getConversationName(WxConversationFragment.this, conversation);
            holder.name.setText(name != null ? name : defaultName(conversation));
            holder.content.setText(conversation.getLatestContent() == null ? "" : conversation.getLatestContent());
            holder.time.setText(formatTime(conversation.getLatestTime()));
            int unread = conversation.getUnreadCount();
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));

            int defaultHead = operation == null ? 0 : operation.getConversationDefaultHead(WxConversationFragment.this, conversation);
            if (defaultHead == 0 && conversation.getConversationType() == YWConversationType.Tribe && ui != null) {
                defaultHead = ui.getTribeConversationHead(WxConversationFragment.this, conversation);
            }
            if (defaultHead == 0) {
                defaultHead = android.R.drawable.sym_def_app_icon;
            }
            String headPath = operation == null ? null : operation.getConversationHeadPath(WxConversationFragment.this, conversation);
            if (headPath == null && conversation.getConversationBody() instanceof YWP2PConversationBody) {
                headPath = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getAvatarPath();
            }
            if (conversation.getConversationType() == YWConversationType.Tribe) {
                headLoadHelper.setHeadView(holder.head, null, defaultHead);
                headLoadHelper.setTribeDefaultHeadView(holder.head);
            } else {
                headLoadHelper.setHeadView(holder.head, headPath, defaultHead);
            }

            if (conversation.isTop()) {
                int color = 0xFFF5F5F5;
                String custom = ui == null ? null : ui.getCustomTopConversationColor();
                if (!TextUtils.isEmpty(custom)) {
                    try {
                        color = Color.parseColor(custom);
                    } catch (IllegalArgumentException ignored) {
                        // keeps the default colour
                    }
                }
                row.setBackgroundColor(color);
            } else {
                row.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
