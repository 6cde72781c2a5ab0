/*
 * Backs the draggable grid of favourite app services. Each row shows the service's rounded icon
 * and name, and rows switch between a normal look with a recommend badge and an edit look with
 * delete controls. reOrder, required by DragAdapterInterface, moves the item in the held list,
 * redraws, and sends the new comma-joined id order to DragAdapterListener. Delete taps during
 * editing are forwarded to the same listener's onCancelFavourite; the adapter itself never removes
 * the item from its list.
 */
package com.belnevia.solrifen.plus.ui.appservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.AbViewHolder;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.List;

import unnamed.GlideHelper;
import unnamed.DebugLog;

public class AppDragAdapter extends BaseAdapter implements DragAdapterInterface {

    /**
     * Built once in the constructor with a 12-pixel corner rounding and reused for every icon
     * load.
     */
    private RequestOptions requestOptions;

    /**
     * Changed only by showEditingView. Row visibility follows the new value once rows are redrawn,
     * but the touch listeners read the field at event time, so touch handling follows it
     * immediately.
     */
    private boolean isEditing = false;
    /**
     * Held by reference, not copied: setListInfo stores the caller's list and reOrder mutates it
     * in place, so the caller also sees the new order.
     */
    private List<AppService> favAppServiceList;
    private Context context;
    /**
     * Set to the container of the last bound row whose service has a nonzero tipViewId. It stays
     * null until such a row is drawn and is never reset.
     */
    private RelativeLayout tipView;
    private AppServiceFragment appServiceFragment;

    public AppDragAdapter(Context context, AppServiceFragment appServiceFragment) {
        int radius = 12;
        requestOptions = new RequestOptions()
                .transform(new RoundedCorners(radius));
        this.context = context;
        this.appServiceFragment = appServiceFragment;
    }

    public RelativeLayout getTipView() {
        return tipView;
    }

    /**
     * A null list is accepted and shows zero items, because getCount checks for null.
     */
    public void setListInfo(List<AppService> list) {
        this.favAppServiceList = list;
        notifyDataSetChanged();
    }

    public List<AppService> getList() {
        return this.favAppServiceList;
    }

    public void showEditingView(boolean isEdit) {
        this.isEditing = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.favAppServiceList == null ? 0 : this.favAppServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list and a position within range.
        return this.favAppServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates with a null parent, so the root layout parameters from the XML are not applied
        // to the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_app_item, null);
        }

        RelativeLayout itemContainer = AbViewHolder.get(convertView, R.id.item_container);
        ImageView deleteImg = AbViewHolder.get(convertView, R.id.delete_img);
        ImageView iconImg = AbViewHolder.get(convertView, R.id.icon_img);
        TextView nameTv = AbViewHolder.get(convertView, R.id.name_tv);
        View recommendIconView = AbViewHolder.get(convertView, R.id.recommend_icon);
        View viewHoverDelete = AbViewHolder.get(convertView, R.id.view_hover_delete);

        AppService mItemAppService = favAppServiceList.get(position);
        GlideHelper.with(context).load(mItemAppService.iconUrl)
                .placeholder(R.drawable.default_app_3x)
                .error(R.drawable.default_app_3x)
                .apply(requestOptions)
                .into(iconImg);
        nameTv.setText(mItemAppService.name);

        // Unlike AppGridViewAdapter, this only records the container and does not give it an id.
        if (mItemAppService.tipViewId != 0) {
            tipView = itemContainer;
        }

        // Each branch sets every one of the three views, so a recycled row keeps no visibility
        // from its previous item.
        if (isEditing) {
            recommendIconView.setVisibility(View.GONE);
            deleteImg.setVisibility(View.VISIBLE);
            viewHoverDelete.setVisibility(View.VISIBLE);
        } else {
            if (mItemAppService.isRecommendAppFlag) {
                recommendIconView.setVisibility(View.VISIBLE);
            } else {
                recommendIconView.setVisibility(View.GONE);
            }
            deleteImg.setVisibility(View.GONE);
            viewHoverDelete.setVisibility(View.GONE);
        }

        // 为了编辑状态下处理GridView的拖动事件
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DebugLog.debug("AppDragAdapter", "convertView OnTouchListener");
                // Returning true while editing consumes the touch on the row itself; outside edit
                // mode the event passes on to normal handling.
                return isEditing;
            }
        });
        viewHoverDelete.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                DebugLog.debug("AppDragAdapter", "viewHoverDelete OnClickListener");
                // Checks the fragment's edit state, not this adapter's isEditing flag.
                if (!appServiceFragment.isAppEditing()) return;
                // position was captured when the row was bound. The bounds check skips a tap that
                // arrives after the list shrank, for example position 3 on a list that now has
                // size 3.
                if (position < favAppServiceList.size()) {
                    final AppService appService = favAppServiceList.get(position);
                    cancelStoreFavAppService(appService);
                }
            }
        });
        return convertView;
    }

    @Override
    public void reOrder(int startPos, int endPos) {
        // Only endPos is checked, and it is checked against the size before removal. With [A,B,C],
        // moving 0 to 2 removes A to give [B,C], then inserts it at index 2 to give [B,C,A]. An
        // endPos of 3 is ignored.
        if (endPos < this.favAppServiceList.size()) {
            AppService appService = this.favAppServiceList.remove(startPos);
            this.favAppServiceList.add(endPos, appService);

            notifyDataSetChanged();

            // Joins the appIds in the new order with commas and trims the trailing comma, so ids
            // 7, 3 and 9 become 7,3,9. An empty list gives an empty string, and no callback
            // follows.
            StringBuilder mFavAppBuilder = new StringBuilder();
            for (int i = 0; i < this.favAppServiceList.size(); i++) {
                mFavAppBuilder.append(this.favAppServiceList.get(i).appId).append(",");
            }
            String reorderAppIds;
            if (mFavAppBuilder.length() > 0) {
                reorderAppIds = mFavAppBuilder.substring(0, mFavAppBuilder.length() - 1);
            } else {
                reorderAppIds = "";
            }

            // 得到新排序的APP服务IDs，通知监听者
            if (!TextUtils.isEmpty(reorderAppIds) && dragAdapterListener != null) {
                // Fires after the list is updated and a redraw is requested, so the listener
                // already sees the new order through getList.
                dragAdapterListener.onReorder(reorderAppIds);
            }
        }
    }

    /**
     * 取消收藏APP
     *
     * @param appService 要取消收藏的APP
     */
    private void cancelStoreFavAppService(AppService appService) {
        // Without a listener the delete tap has no effect.
        if (dragAdapterListener != null) {
            dragAdapterListener.onCancelFavourite(this, appService);
        }
    }

    private DragAdapterListener dragAdapterListener;

    public void setDragAdapterListener(DragAdapterListener dragAdapterListener) {
        this.dragAdapterListener = dragAdapterListener;
    }

    /**
     * onCancelFavourite passes this adapter along, matching the contract's
     * cancelFavoriteAppService signature, so the handler knows which grid to update.
     */
    public interface DragAdapterListener {
        void onCancelFavourite(AppDragAdapter adapter, AppService appService);

        void onReorder(String reorderAppIds);
    }
}
