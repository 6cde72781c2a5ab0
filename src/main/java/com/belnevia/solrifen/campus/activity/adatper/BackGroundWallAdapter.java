/*
 * Adapter for a four-column grid of background image paths that can be reordered by dragging. The
 * constructor sizes every cell as a square from the screen width. getView shows an image for each
 * path and shows a placeholder cell instead when the last entry is empty. reOrder edits the same
 * list that was handed to setListInfo and then refreshes the grid.
 */
package com.belnevia.solrifen.campus.activity.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;

public class BackGroundWallAdapter extends BaseAdapter implements DragAdapterInterface {

    private Context context;
    private List<String> datas;
    private int widthSpace;//4个icon间距的剩余宽度值
    private int iconWidth;//  显示icon的宽度
    private int screenWidth;//屏幕宽度
    /**
     * One shared square LayoutParams object, applied to both the image and the placeholder in
     * every cell.
     */
    private RelativeLayout.LayoutParams iconParams;

    public BackGroundWallAdapter(Context context) {
        super();
        this.context = context;
        // The spacing is three 13dp gaps plus two 20dp side margins. If dip2px returns 39 and 60
        // and the screen is 1080px wide, the spacing is 237 and each icon is (1080-237)/4 = 210px
        // after integer division.
        widthSpace = UIUtils.dip2px(13) * 3 + UIUtils.dip2px(20) * 2;
        screenWidth = UIUtils.getScreenWidth();
        iconWidth = (screenWidth - widthSpace) / 4;
        iconParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
    }

    /**
     * 设置列表数据并更新
     */
    public void setListInfo(List<String> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<String> getList(){
        return datas;
    }

    @Override
    public int getCount() {
        // 由于有添加背景功能，这里暂时显示数量为6
        int count = 0;
        if (datas != null){
            // With seven or more entries, the grid shows one fewer item than the list holds. For
            // example, 7 entries give 6 cells and 5 entries give 5 cells, and a null list gives 0.
            if (datas.size() >= 7) {
                count = datas.size() - 1;
            } else if (datas.size() < 7){
                count = datas.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.background_wall_item, null);
        }

        ImageView iconImg = (ImageView) AbViewHolder.get(convertView, R.id.icon_img);
        iconImg.setLayoutParams(iconParams);
        LinearLayout endView = (LinearLayout) AbViewHolder.get(convertView, R.id.endView);
        endView.setLayoutParams(iconParams);
        TextView endViewName = (TextView) AbViewHolder.get(convertView, R.id.endViewName);
        // The counter excludes one entry. A list of four paths whose last one is empty shows
        // "3/6".
        endViewName.setText(datas.size() - 1 + "/" + 6);

        String url = datas.get(position);
        // 由于有添加背景功能，这里暂时显示数量为6
        if (datas.size() < 7){
            // 判断是否为本地添加背景
            if (position == datas.size()-1 && TextUtils.isEmpty(url)){
                endView.setVisibility(View.VISIBLE);
                iconImg.setVisibility(View.GONE);
            } else {
                endView.setVisibility(View.GONE);
                iconImg.setVisibility(View.VISIBLE);
            }
        } else {
            endView.setVisibility(View.GONE);
            iconImg.setVisibility(View.VISIBLE);
        }

        // Empty paths skip loading, so only the placeholder branch above decides what such a cell
        // shows.
        if (!TextUtils.isEmpty(url)){
            // 不含http的为本地图片路径，需加上file://前缀
            if (!url.contains("http") && !url.contains("https")){
                ImageLoader.getInstance().displayImage("file://" + url, iconImg, ImageOptions.NORMAL_OPTIONS);
            } else {
                ImageLoader.getInstance().displayImage(url, iconImg, ImageOptions.NORMAL_OPTIONS);
            }
        }

        return convertView;
    }

    @Override
    public void reOrder(int startPosition, int endPosition) {
        // An end position at or past the list size is ignored. Otherwise the item is taken out and
        // then inserted, so [a,b,c] with reOrder(0,2) becomes [b,c,a].
        if (endPosition < datas.size()){
            String startStr = datas.remove(startPosition);
            datas.add(endPosition, startStr);
            notifyDataSetChanged();
        }
    }
}
