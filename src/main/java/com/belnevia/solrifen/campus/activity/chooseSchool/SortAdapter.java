package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belnevia.solrifen.R;

import java.util.List;

/**
 * 城市/学校列表：按首字母分组的城市显示组标题，学校（type 为 1）不分组
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<SortModel> mList;

    public SortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 数据变化时更新列表
     */
    public void updateListView(List<SortModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_sort_letter);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_sort_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = mList.get(position);
        // 每组第一项显示组标题
        int section = getSectionForPosition(position);
        if (model.type != 1 && section != -1 && position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.sortLetters);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.name);
        return convertView;
    }

    /**
     * 该位置所在组首字母的 char 值，没有分组时返回 -1
     */
    @Override
    public int getSectionForPosition(int position) {
        String letters = mList.get(position).sortLetters;
        return letters == null || letters.length() == 0 ? -1 : letters.charAt(0);
    }

    /**
     * 首字母第一次出现的位置，没有时返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = mList.get(i).sortLetters;
            if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
