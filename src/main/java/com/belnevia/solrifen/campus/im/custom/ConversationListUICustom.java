/*
 * Customizes the look of the IM kit's conversation list: a simple title bar, no pull-to-refresh,
 * no search, a tint for pinned rows, a background color, a corner radius, and an empty-state view
 * that opens the search page. Custom-view conversations are drawn here in two view types. Type 0
 * is an app-message row filled from AppMessageManager, and type 1 is the inner-info row filled
 * from per-user cached values. getCustomItemViewType chooses the type, and getCustomItemView
 * inflates or reuses a row through ViewHolder, binding name, content, time, unread badge and head
 * image.
 */
package com.belnevia.solrifen.campus.im.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.time.DateUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.search.SearchFragment;
import com.bumptech.glide.request.RequestOptions;

import java.util.Date;

import unnamed.CircleCropTransform;
import unnamed.GlideHelper;
import unnamed.DebugLog;
import unnamed.PosterImageLoader;

public class ConversationListUICustom extends IMConversationListUI {

    public final String TAG = "ConversationListUICustom";

    /**
     * These are the two custom row types: the count reported to the list is this array's length,
     * 2, and each value serves as a view type id.
     */
    private final int[] viewTypeArray = new int[]{0, 1};

    public ConversationListUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    @Override
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        // Passes a throwaway RelativeLayout as parent with attachToRoot false, so the layout's
        // root params are resolved without attaching the view.
        View titleBar = inflater.inflate(R.layout.im_conversation_list_titlebar_simple, new RelativeLayout(context), false);
        return titleBar;
    }

    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return false;
    }

    @Override
    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        return R.drawable.icon_tribe;
    }

    @Override
    public String getCustomTopConversationColor() {
        return "#F2FCFC";
    }

    /**
     * 是否开启首页顶部搜索功能
     *
     * @param fragment
     * @return
     */
    @Override
    public boolean enableSearchConversations(Fragment fragment) {
        return false;
    }

    @Override
    public int getCustomItemViewTypeCount() {
        return viewTypeArray.length;
    }

    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        // Strips the prefix before comparing, so "custom_view_conversationinner_info" gets type 1
        // and any other custom-view id gets type 0. Non-custom types fall back to the kit's own
        // choice.
        if (conversation.getConversationType() == YWConversationType.CustomViewConversation) {
            String conversationId = conversation.getConversationId().replace("custom_view_conversation", "");
            if ("inner_info".equalsIgnoreCase(conversationId)) {
                return viewTypeArray[1];
            }
            return viewTypeArray[0];
        }
        return super.getCustomItemViewType(conversation);
    }

    @Override
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType, YWContactHeadLoadHelper mHeadLoadHelper, ViewGroup viewGroup) {
        if (viewType == viewTypeArray[0]) {
            //应用消息
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            ViewHolder viewHolder;
            // Rows are recycled: a new view is inflated, with its ViewHolder stored as the tag,
            // only when convertView is null; otherwise the holder is read back from the tag. Both
            // types share the same layout and holder class.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.holder_im_item, viewGroup, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Uses the full conversation id, prefix included, as the lookup key. When no entry is
            // found nothing is bound, so a reused view keeps its previous contents.
            String identity = conversation.getConversationId();
            AppService appInfo = AppMessageManager.getInstance().getAppInfoFromHashMap(identity);
            if (appInfo != null) {
                viewHolder.conversationName.setText(appInfo.getNoEmptyName());
                viewHolder.conversationContent.setText(appInfo.lastMessage);
                // Treats lastTime as seconds and scales it to milliseconds, e.g. 90 becomes 90000.
                // The long multiplier makes the product a long.
                viewHolder.conversationTime.setText(DateUtil.toSimpleTime(new Date(appInfo.lastTime * 1000L)));
                DebugLog.debug(TAG, "应用消息" + conversation.getUnreadCount() + "?" + appInfo.messageSize);
                int unreadCount = conversation.getUnreadCount();
                // Badge rule: 0 hides the badge with INVISIBLE, which keeps its layout space.
                // Counts from 1 to 99 show the number, and anything above 99, e.g. 150, shows
                // "99+".
                if(unreadCount!=0){
                    viewHolder.conversationUnread.setVisibility(View.VISIBLE);
                    if (unreadCount > 99) {
                        viewHolder.conversationUnread.setText("99+");
                    } else {
                        viewHolder.conversationUnread.setText(String.valueOf(unreadCount));
                    }
                }else{
                    viewHolder.conversationUnread.setVisibility(View.INVISIBLE);
                }
                GlideHelper.with(MyApplication.getApplication())
                        .load(appInfo.iconUrl)
                        .placeholder(R.drawable.default_app_3x)
                        .error(R.drawable.default_app_3x)
                        .apply(requestOptions)
                        .into(viewHolder.conversationHead);
                // Pin state follows the app entry: a row whose AppService isTop is pinned in the
                // conversation service each time it is bound, but a false flag never unpins it.
                if (appInfo.isTop()) {
                    BaiChuanIMHelper.getIMKit().getConversationService().setTopConversation(conversation);
                }
            }
        }else if(viewType == viewTypeArray[1]){
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.holder_im_item, viewGroup, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The inner-info row uses a fixed head and title. Its content and time come from
            // preferences keyed by the current user id, defaulting to empty text and 0.
            PosterImageLoader.loadResourceImage(viewHolder.conversationHead, R.drawable.little_black_board);
            viewHolder.conversationName.setText("今日校园小黑板");
            String my_user_id = SystemManager.getInstance().getUserId();
            String lastMsg = SPCacheUtil.getString("inner_info_last_msg_" + my_user_id,"");
            long lastTime = SPCacheUtil.getLong("inner_info_last_time_" + my_user_id,0L);
            viewHolder.conversationContent.setText(lastMsg);
            // Unlike the app row, this time value goes straight to Date, so it is treated as
            // milliseconds.
            viewHolder.conversationTime.setText(DateUtil.toSimpleTime(new Date(lastTime)));
            // The badge is made visible first, then hidden again when the count is 0 or less.
            // Counts above 99 show "99+".
            viewHolder.conversationUnread.setVisibility(View.VISIBLE);
            int unreadCount = conversation.getUnreadCount();
            if (unreadCount > 99) {
                viewHolder.conversationUnread.setText("99+");
            } else if(unreadCount>0) {
                viewHolder.conversationUnread.setText(String.valueOf(unreadCount));
            }else{
                viewHolder.conversationUnread.setVisibility(View.INVISIBLE);
            }
        }else{
            // Any view type other than the two custom ones returns null.
            return null;
        }
        return convertView;
    }

    @Override
    public View getCustomEmptyViewInConversationUI(final Context context) {
        View view = UIUtils.inflate(R.layout.im_empty_hint);
        // Tapping the empty view's header opens SearchFragment in ContainerActivity with
        // need_check_type set to true.
        view.findViewById(R.id.wx_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ContainerActivity.getIntent(context, SearchFragment.class).putExtra("need_check_type",true));
            }
        });
        return view;
    }

    /**
     * 会话列表的背景色，若不需要自定义可填充R.color.conversation_list_bg
     *
     * @return
     */
    @Override
    public int getCustomBackgroundResId() {
        return R.color.bg_lv2;
    }

    /**
     * 返回列表会话背景的圆角度数，自定义圆角度数，值越大越圆角，值越小圆角越小
     *
     * @return
     */
    @Override
    public int getRoundRectRadius() {
        // Converts 2 dp to pixels for the current screen density.
        return UIUtils.dip2px(2);
    }

    /**
     * This circle-crop transform is applied to every app icon load, and one instance is shared by
     * all rows of this list.
     */
    private RequestOptions requestOptions = new RequestOptions().transform(new CircleCropTransform());


    /**
     * Caches the five child views of holder_im_item, so a reused row needs no findViewById calls.
     */
    static class ViewHolder {
        /**
         * 名字
         */
        TextView conversationName;
        /**
         * 内容
         */
        TextView conversationContent;
        /**
         * 头像
         */
        ImageView conversationHead;
        /**
         * 时间
         */
        TextView conversationTime;
        /**
         * 未读数
         */
        TextView conversationUnread;

        public ViewHolder(View convertView) {
            conversationName = convertView.findViewById(R.id.name);
            conversationContent = convertView.findViewById(R.id.content);
            conversationHead = convertView.findViewById(R.id.head);
            conversationTime = convertView.findViewById(R.id.time);
            conversationUnread = convertView.findViewById(R.id.unread);
        }
    }

}
