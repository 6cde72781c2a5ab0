/*
 * Backs a plain grid of app services that can be opened, or added to the favourites while in edit
 * mode. Each row shows a rounded icon and name. In edit mode the badge shows whether the service
 * is already in the favourite list passed to showEditingView. A tap on a row or its badge normally
 * opens the service through ApplicationOpenHelper. During editing it forwards a service that is
 * not yet a favourite to OnStoreAppListener.onFavourite, and the listener does the actual storing.
 */
package com.belnevia.solrifen.plus.ui.appservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment;

import java.util.List;

import unnamed.GlideHelper;

public class AppGridViewAdapter extends BaseAdapter {

    private RequestOptions requestOptions;
    private boolean isEditing = false;
    private Context context;
    /**
     * Services shown in the grid; null means an empty grid.
     */
    private List<AppService> list;
    /**
     * Favourites supplied together with the edit flag and used only for membership checks. The add
     * badge and the add guard reflect whichever list was last passed in.
     */
    private List<AppService> favAppServiceList;
    /**
     * Container of the last bound row whose service has a nonzero tipViewId; that value is also
     * set as the container's view id.
     */
    private RelativeLayout tipView;
    private AppServiceFragment appServiceFragment;

    public AppGridViewAdapter(Context context, AppServiceFragment appServiceFragment) {
        int radius = 12;
        requestOptions = new RequestOptions()
                .transform(new RoundedCorners(radius));
        this.context = context;
        this.appServiceFragment = appServiceFragment;
    }

    public RelativeLayout getTipView() {
        return tipView;
    }

    public void setListInfo(List<AppService> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<AppService> getList() {
        return this.list;
    }

    /**
     * The edit flag and the favourites change together and trigger a single redraw.
     */
    public void showEditingView(boolean isEdit, List<AppService> favAppServices) {
        this.isEditing = isEdit;
        this.favAppServiceList = favAppServices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_app_item, null);
        }
        RelativeLayout itemContainer = AbViewHolder.get(convertView, R.id.item_container);
        ImageView deleteImg = AbViewHolder.get(convertView, R.id.delete_img);
        ImageView iconImg = AbViewHolder.get(convertView, R.id.icon_img);
        TextView nameTv = AbViewHolder.get(convertView, R.id.name_tv);
        View recommendIconView = AbViewHolder.get(convertView, R.id.recommend_icon);
        View viewHoverDelete = AbViewHolder.get(convertView, R.id.view_hover_delete);

        AppService mItemAppService = list.get(position);
        GlideHelper.with(context).load(mItemAppService.iconUrl)
                .placeholder(R.drawable.default_app_3x)
                .error(R.drawable.default_app_3x)
                .apply(requestOptions)
                .into(iconImg);
        nameTv.setText(mItemAppService.name);

        if (mItemAppService.tipViewId != 0) {
            tipView = itemContainer;
            tipView.setId(mItemAppService.tipViewId);
        }

        if (isEditing) {
            recommendIconView.setVisibility(View.GONE);
            deleteImg.setVisibility(View.VISIBLE);
            viewHoverDelete.setVisibility(View.VISIBLE);
            // Membership uses the list's contains, so it depends on how AppService defines equals.
            // A service already among the favourites gets the is-added image, and any other
            // service gets the add image.
            if (favAppServiceList != null && favAppServiceList.contains(mItemAppService)) {
                deleteImg.setImageResource(R.drawable.app_isadd);
            } else {
                deleteImg.setImageResource(R.drawable.app_add);
            }
        } else {
            if (mItemAppService.isRecommendAppFlag) {
                recommendIconView.setVisibility(View.VISIBLE);
            } else {
                recommendIconView.setVisibility(View.GONE);
            }
            deleteImg.setVisibility(View.GONE);
            viewHoverDelete.setVisibility(View.GONE);
        }

        // One listener serves both the row and the badge, so a tap on either behaves the same.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fragment's edit state at tap time, not this adapter's flag. During
                // editing a tap does nothing when favAppServiceList is null or already contains
                // the service.
                if (appServiceFragment.isAppEditing()) {
                    // 尝试加入我的应用
                    if (favAppServiceList != null && !favAppServiceList.contains(list.get(position))) {
                        favouriteAppService(list.get(position));
                    }
                } else {
                    // 校验后打开App
                    ApplicationOpenHelper.verifyThenOpenApp(list.get(position), context);
                }
            }
        };

        convertView.setOnClickListener(listener);
        deleteImg.setOnClickListener(listener);
        return convertView;
    }

    /**
     * 收藏APP
     *
     * @param appService 要收藏的APP
     */
    private void favouriteAppService(AppService appService) {
        // Without a listener the add tap has no effect.
        if (onStoreAppListener != null) {
            onStoreAppListener.onFavourite(this, appService);
        }
    }

    private OnStoreAppListener onStoreAppListener;

    public void setOnStoreAppListener(OnStoreAppListener onStoreAppListener) {
        this.onStoreAppListener = onStoreAppListener;
    }

    /**
     * onFavourite receives this adapter, matching the adapter parameter of the contract's
     * favoriteAppService.
     */
    public interface OnStoreAppListener {
        void onFavourite(AppGridViewAdapter gvAdapter, AppService appService);
    }
}
