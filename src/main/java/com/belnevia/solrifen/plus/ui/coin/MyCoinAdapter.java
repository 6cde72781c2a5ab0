/*
 * RecyclerView adapter that shows a list of RecordDetail entries, one row per entry, with its
 * mark, operation time and signed score. onCreateViewHolder inflates item_my_coin, and the
 * ViewHolder binds its TextViews through ButterKnife. The base adapter's bind hook then fills
 * those views from the list entry at the row position.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.RecordDetail;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class MyCoinAdapter extends ItemClickAdapter<MyCoinAdapter.ViewHolder> {

    private List<RecordDetail> coinList;

    public MyCoinAdapter(List<RecordDetail> coinList) {
        this.coinList = coinList;
    }


    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        //获取奖励
        RecordDetail mRecordDetail = coinList.get(position);

        holder.item_name_tv.setText(mRecordDetail.getMark());
        holder.item_time_tv.setText(mRecordDetail.getOpTime());
        // The sign is written by hand and the magnitude comes from Math.abs. A score of -15 shows
        // "-15" plus the unit suffix, 20 shows "+20", and 0 falls to the else branch as "+0".
        int num = mRecordDetail.getScore();
        //负数
        if (num < 0){
            holder.item_num_tv.setText("-"+ Math.abs(num)+"今币");
        //正数
        }else {
            holder.item_num_tv.setText("+"+Math.abs(num)+"今币");
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_coin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return coinList == null ? 0 : coinList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_name_tv)
        TextView item_name_tv;
        @BindView(R.id.item_time_tv)
        TextView item_time_tv;
        @BindView(R.id.item_num_tv)
        TextView item_num_tv;



        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
