package com.belnevia.solrifen.plus.ui.job.name.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Name;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

/**
 * 学校/专业名称列表，每行只有名称
 */
public class NameAdapter extends ItemClickAdapter<NameAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private List<Name> nameList;

    public NameAdapter(List<Name> nameList) {
        this.nameList = nameList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(nameList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return nameList == null ? 0 : nameList.size();
    }
}
