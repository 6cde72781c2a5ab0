/*
 * ListView adapter that draws app messages and handles taps on them. The fragment supplies the
 * message list through setListInfo and the screen title through setTitleName. getView reuses row
 * views through a ViewHolder kept in the view's tag, fills in time, day, title and HTML content,
 * and styles the title according to whether the message has a type. Tapping a row that has a link
 * opens the link, sends analytics events chosen by the title, and remembers the id of an unhandled
 * typed message so the fragment can refresh its status on resume.
 */
package com.belnevia.solrifen.plus.ui.appmsglist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.transition.Transition;
import com.module.basis.util.time.DateUtil;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickMsgDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewNoticeDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;

import java.util.Date;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import unnamed.ActivityResolver;
import unnamed.GlideHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.JumpUtils;

public class AppMessageAdapter extends BaseAdapter {

    private List<AppMessage> list;
    private Context context;
    /**
     * Holds the id of the last tapped unhandled typed message, or null when the last tapped linked
     * row did not qualify. Taps on rows without a link leave it unchanged.
     */
    private String clickedMsgId;
    /**
     * Must be set before any row is tapped, because the click handler calls contains on it.
     */
    private String titleName;

    public AppMessageAdapter(Context context) {
        this.context = context;
    }

    public String getClickedMsgId() {
        return clickedMsgId;
    }

    public void setListInfo(List<AppMessage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }


    public List<AppMessage> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public AppMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when a page is inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_message_item, null);
            holder = new ViewHolder(convertView);
            // Keeping the holder in the tag lets recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppMessage message = list.get(position);
        // sendTime is treated as seconds; multiplying by 1000 gives the milliseconds Date expects,
        // e.g. 1 becomes 1000.
        holder.tvTime.setText(DateUtil.formatAppTime(new Date(message.getSendTime() * 1000)));
        holder.tvDay.setText(DateUtil.toFriendlyTimeYMD(new Date(message.getSendTime() * 1000)));
        holder.tvTitle.setText(message.getSubjectThenDesc());
        holder.tvContent.setHtml(message.getContent());
        // Turning off focus and clicks on the HTML view keeps it from taking taps meant for the
        // card.
        holder.tvContent.setFocusable(false);
        holder.tvContent.setClickable(false);
        holder.tvContent.setLongClickable(false);
        // A URL that is empty or only whitespace counts as no link. Such rows hide ivShow and
        // ignore taps.
        final boolean hasNoUrl = TextUtils.isEmpty(message.getMobileUrl())
                || TextUtils.isEmpty(message.getMobileUrl().trim());
        holder.ivShow.setVisibility(hasNoUrl ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind because it captures this row's message and hasNoUrl.
        holder.messageItem.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (hasNoUrl) {
                    return;
                } else {
                    if (!message.isIsHandled() && !TextUtils.isEmpty(message.getMsgTypeDesc())) {
                        // 记录点击的消息，从详情返回时获取其状态
                        clickedMsgId = String.valueOf(message.getMsgId());
                    } else {
                        // Clearing the id stops onResume from refetching a message tapped earlier.
                        clickedMsgId = null;
                    }
                    JumpUtils.jumpByUrl(context, message.getMobileUrl());

                    //埋点判断是辅导员消息、课表消息还是其他消息
                    if (titleName.contains("辅导员")) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_MSG_DETAIL.getActionName(), new ClickMsgDetailEventProperty("辅导员消息").toJsonObject());
                    } else if (titleName.contains("课表")) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_MSG_DETAIL.getActionName(), new ClickMsgDetailEventProperty("课表消息").toJsonObject());
                    } else {
                        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_MSG_DETAIL.getActionName(), new ClickMsgDetailEventProperty("其他消息").toJsonObject());
                    }

                    // This second event is sent on every tap of a linked row, with the message id
                    // as a string.
                    ShenCeHelper.track(ShenCeEvent.VIEW_NOTICE_DETAIL.getActionName(), new ViewNoticeDetailEventProperty(message.getMsgId() + "").toJsonObject());
                }
            }
        });
        // Dropping the old target makes an icon load started for this holder's previous message
        // ignore its result.
        holder.iconTarget = null;
        // 若消息类别不为空则渲染分辨色
        if (!TextUtils.isEmpty(message.getMsgTypeDesc())) {
            holder.tvTitle.setTextSize(15);
            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            if (!TextUtils.isEmpty(message.getIsHandledDesc())) {
                // When handled-status text is present, it replaces ivShow.
                holder.tvShow.setText(Html.fromHtml(message.getIsHandledDesc()));
                holder.tvShow.setVisibility(View.VISIBLE);
                holder.ivShow.setVisibility(View.GONE);
            } else {
                holder.tvShow.setVisibility(View.GONE);
                holder.ivShow.setVisibility(hasNoUrl ? View.GONE : View.VISIBLE);
            }
            // The background and left icon are cleared before being applied again, so a recycled
            // row does not keep the previous message's styling.
            holder.tvTitle.setBackgroundDrawable(null);
            if (!TextUtils.isEmpty(message.getMsgTypeColor())) {
                try {
                    // The server value comes without the leading '#'. A value that cannot be
                    // parsed is printed, and the background stays empty.
                    int color = Color.parseColor("#" + message.getMsgTypeColor());
                    holder.tvTitle.setBackgroundDrawable(ActivityResolver.createColorBackground(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (!TextUtils.isEmpty(message.getMsgTypeIcon())) {
                // The target is stored in the holder before loading starts, so a later bind can
                // tell this result apart.
                GlideHelper.with(context).load(message.getMsgTypeIcon()).into(holder.iconTarget = new SimpleTarget() {

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // Ignores a result that arrives after the holder has been bound to another
                        // message.
                        if (holder.iconTarget != this) {
                            return;
                        }
                        setTitleIcon((Drawable) resource, transition);
                    }

                    public void setTitleIcon(Drawable drawable, Transition<? super Drawable> transition) {
                        holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                });

            }

        } else {
            // An untyped row resets every title property the typed branch may have set.
            holder.tvTitle.setTextSize(18);
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
            holder.tvTitle.setBackgroundDrawable(null);
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvShow.setVisibility(View.GONE);
            holder.ivShow.setVisibility(hasNoUrl ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_show)
        ImageView ivShow;
        @BindView(R.id.tv_show)
        TextView tvShow;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_content)
        HtmlTextView tvContent;
        @BindView(R.id.message_item)
        CardView messageItem;
        /**
         * Target of the current icon load. It is compared by identity in onResourceReady and
         * cleared on each bind.
         */
        SimpleTarget iconTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
