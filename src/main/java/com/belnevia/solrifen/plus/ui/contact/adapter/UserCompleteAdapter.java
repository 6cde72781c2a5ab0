package com.belnevia.solrifen.plus.ui.contact.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.user.listener.OnDelVisitorHistory;

import java.util.List;

import unnamed.GlideHelper;

/**
 * 用户列表：头像、名称和一行说明。
 * 搜索模式下说明为学号/学院/部门，便于区分同名的人；来访者模式下显示来访时间、新来访标记和删除按钮。
 * 列表对象由页面持有，页面修改后自行 notify。
 */
public class UserCompleteAdapter extends ItemClickAdapter<UserCompleteAdapter.ViewHolder> {

    private Fragment fragment;
    private List<UserComplete> userCompleteList;
    private boolean searchMode;
    private boolean visitor;
    private OnDelVisitorHistory onDelVisitorHistory;

    public UserCompleteAdapter(Fragment fragment, List<UserComplete> userCompleteList) {
        this.fragment = fragment;
        this.userCompleteList = userCompleteList;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * 开启来访者模式，删除按钮回调到 listener
     */
    public void setVisitor(boolean visitor, OnDelVisitorHistory listener) {
        this.visitor = visitor;
        this.onDelVisitorHistory = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_complete, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, final int position) {
        UserComplete user = userCompleteList.get(position);
        holder.tvName.setText(user.getAliasThenName());

        String desc;
        if (searchMode) {
            desc = joinNotEmpty(user.getStudentNo(), user.getAcademy(), user.getDepart());
        } else {
            desc = user.getSignature();
        }
        holder.tvDesc.setText(desc);
        holder.tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        int defaultImg = "FEMALE".equalsIgnoreCase(user.getGender()) ? R.drawable.default_women : R.drawable.default_man;
        GlideHelper.with(fragment)
                .load(user.getImg())
                .placeholder(defaultImg)
                .error(defaultImg)
                .circleCrop()
                .into(holder.ivAvatar);

        if (visitor) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(user.getCustomVisitTime());
            holder.ivNew.setVisibility(user.isCustomIsNew() ? View.VISIBLE : View.GONE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDelVisitorHistory != null) {
                        onDelVisitorHistory.delVisitorHistory(position);
                    }
                }
            });
        } else {
            holder.tvTime.setVisibility(View.GONE);
            holder.ivNew.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDelete.setOnClickListener(null);
        }
    }

    private static String joinNotEmpty(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return userCompleteList == null ? 0 : userCompleteList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        ImageView ivNew;
        TextView tvName;
        TextView tvDesc;
        TextView tvTime;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivNew = itemView.findViewById(R.id.iv_new);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
