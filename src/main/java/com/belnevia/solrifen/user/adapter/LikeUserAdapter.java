/*
 * Grid adapter for users who liked something. Each UserComplete entry shows either that user's
 * avatar or, for an entry with type 1, a cell holding the total like count. Every cell is a square
 * sized so eight fit across the screen width minus a fixed 135 dp, and all cells share one
 * LayoutParams object. Callers pass the list through setList, which refreshes the grid, and the
 * total through setLikeTotalNum, which does not refresh by itself.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;

import java.util.List;

import unnamed.PosterImageLoader;
import unnamed.ListUtils;

/**
 * 点赞用户的adapter
 */
public class LikeUserAdapter extends BaseAdapter {
    /**
     * Stored by reference, not copied, so later changes to the caller's list show up on the next
     * refresh.
     */
    private List<UserComplete> list;

    private Context context;
    private LayoutInflater inflater;
    //屏幕宽度
    private int screenWidth;
    //两侧间距加图片间距
    private int widthSpace;

    //图像的宽度
    private int iconWidth;

    //每张图片的布局参数
    private RelativeLayout.LayoutParams iconParams;

    //点赞总数量
    private int likeNum;

    public LikeUserAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        widthSpace = UIUtils.dip2px(135);
        screenWidth = UIUtils.getScreenWidth();
        // Example: if dip2px(135) gives 405 on a 1080-pixel-wide screen, each cell is (1080 - 405)
        // / 8 = 84 pixels, with integer division dropping the remainder of 3.
        iconWidth = (screenWidth - widthSpace) / 8;
        iconParams = new RelativeLayout.LayoutParams(iconWidth,iconWidth);
    }

    public void setList(List<UserComplete> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the number shown in the type-1 cell; it appears on the next getView, so set it
     * before setList so the refresh there picks it up.
     */
    public void setLikeTotalNum(int totalNum){
        likeNum = totalNum;
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LikeUserViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new LikeUserViewHolder();
            convertView = inflater.inflate(R.layout.layout_like_user_grid_item,null);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.like_user_icon);
            viewHolder.moreText = (TextView) convertView.findViewById(R.id.like_user_more);
            viewHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.relative_like_user_more);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (LikeUserViewHolder) convertView.getTag();
        }

        // The shared square params are reapplied on each bind, to the avatar and to the more-cell
        // alike.
        viewHolder.iconImage.setLayoutParams(iconParams);
        viewHolder.moreLayout.setLayoutParams(iconParams);

        UserComplete userComplete = list.get(position);
        if (userComplete != null){
            // Both branches set the visibility of both views, so a recycled cell never keeps the
            // other type's layout; a null entry leaves the recycled cell as it was.
            if (userComplete.type == 1){
                //加载更多
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                viewHolder.iconImage.setVisibility(View.GONE);
                viewHolder.moreText.setText(likeNum + "");
            }else {
                //点赞用户头像
                viewHolder.moreLayout.setVisibility(View.GONE);
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                PosterImageLoader.loadUserImage(userComplete.img,viewHolder.iconImage,userComplete.userRole);
            }
        }

        return convertView;
    }

    class LikeUserViewHolder{
        public ImageView iconImage;
        public TextView moreText;
        public RelativeLayout moreLayout;
    }
}
