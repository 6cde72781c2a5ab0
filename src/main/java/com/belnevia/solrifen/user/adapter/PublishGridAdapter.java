/*
 * Feeds a four-column, drag-sortable grid of picked images, where each string entry is a web URL
 * or a local file path and an empty last entry is drawn as the add tile with an "n / 9" counter.
 * The constructor sizes one square layout for all tiles from the screen width. setListInfo
 * supplies the list, which getCount and getView read and reOrder rearranges in place, each change
 * followed by a redraw. Delete taps go to the OnDelListener with the tile's position.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.user.listener.OnDelListener;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.List;

import unnamed.GlideHelper;
import unnamed.PosterImageLoader;
import unnamed.RoundedCornersTransform2;

public class PublishGridAdapter extends BaseAdapter implements
        DragAdapterInterface {

    /**
     * Kept by reference, so reOrder moves items in the caller's own list; null until setListInfo
     * is called.
     */
    private List<String> datas;
    private Context context;
    private LayoutInflater inflater;
    private int widthSpace;
    private int screenWidth;
    private int iconWidth;
    /**
     * One params object shared by the image and the add tile of every row, so all tiles come out
     * the same square size.
     */
    private RelativeLayout.LayoutParams iconParams;
    private OnDelListener listener;


    public PublishGridAdapter(Context context, OnDelListener listener) {
        this.context = context;
        //两边间距20*2，中间间距5*3
        widthSpace = UIUtils.dip2px(5) * 3 + UIUtils.dip2px(20) * 2;
        screenWidth = UIUtils.getScreenWidth();
        // Four tiles per row: the screen width minus two 20dp edges and three 5dp gaps, split four
        // ways. For example, if those come to 60, 60 and 3×15 px on a 1080 px screen, (1080 - 165)
        // / 4 = 228 px, with the remainder dropped by integer division.
        iconWidth = (screenWidth - widthSpace) / 4;
        iconParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setListInfo(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();

    }

    public List<String> getList() {
        return this.datas;
    }

    @Override
    public int getCount() {
        if (datas == null || datas.size() == 0) {
            return 0;
        } else {
            //满9张图时不显示最后的添加项
            if (datas.size() >= 10) {
                // With ten entries (nine images plus the trailing entry) the count drops to nine,
                // so position 9 is never requested by the grid.
                return datas.size() - 1;
            }

            return datas.size();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PublishGridViewHolder holder;
        if (convertView == null) {
            holder = new PublishGridViewHolder();
            convertView = inflater.inflate(R.layout.layout_publish_grid_item, null);
            holder.iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_img_icon);
            holder.endView = (RelativeLayout) convertView.findViewById(R.id.endView);
            holder.endViewName = (TextView) convertView.findViewById(R.id.endViewName);
            convertView.setTag(holder);
        } else {
            holder = (PublishGridViewHolder) convertView.getTag();
        }
        holder.iconImg.setLayoutParams(iconParams);
        holder.endView.setLayoutParams(iconParams);
        // Counts picked images by taking the trailing entry off the size, e.g. four entries give
        // "3 / 9".
        holder.endViewName.setText((datas.size() - 1) + " / 9");

        String imageUrl = datas.get(position);
        // The add tile replaces the image only for an empty last entry while fewer than ten
        // entries exist. Every other case shows the image, which also resets a recycled view that
        // last held the add tile.
        if (datas.size() < 10 && position == (datas.size() - 1) && TextUtils.isEmpty(imageUrl)) {
            holder.endView.setVisibility(View.VISIBLE);
            holder.iconImg.setVisibility(View.GONE);
        } else {
            holder.endView.setVisibility(View.GONE);
            holder.iconImg.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("http") || imageUrl.contains("https")) {
                GlideHelper.with(context).load(PosterImageLoader.toSmallUrl(imageUrl))
                        .transform(new RoundedCornersTransform2(12))
                        .into(holder.iconImg);
            } else {
                //本地图片
                GlideHelper.with(context).load("file://" + imageUrl)
                        .transform(new RoundedCornersTransform2(12))
                        .into(holder.iconImg);
            }
        }


        // Set again on each bind, since a recycled view may have belonged to another position; the
        // captured position is what delImg receives.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delImg(position);
                }
            }
        });
        return convertView;
    }

    class PublishGridViewHolder {

        public ImageView iconImg = null;

        public ImageView deleteIcon = null;

        public RelativeLayout endView = null;

        public TextView endViewName = null;
    }

    @Override
    public void reOrder(int startPosition, int endPosition) {
        // Removes the entry and reinserts it at the target, e.g. [a, b, c, ""] with (0, 2) becomes
        // [b, c, a, ""]. A target at or past the size is ignored with no redraw.
        if (endPosition < datas.size()) {
            String value = datas.remove(startPosition);
            datas.add(endPosition, value);
            notifyDataSetChanged();
        }
    }
}
