/*
 * Pull-to-refresh header for the BaseHeader container. It inflates a layout with a progress bar
 * and three status labels, then swaps which label shows and which drawable the bar uses as a drag
 * moves between states. getView must run before any drag callback, because it fills in every view
 * field those callbacks use.
 */
package com.belnevia.solrifen.campus.holder.cordova;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.basis.ui.pullrefresh.container.BaseHeader;
import com.belnevia.solrifen.R;

public class CordovaPullModuleHeader extends BaseHeader {

    private Context context;
    private View frame;
    private ProgressBar headerProgressbar;
    private TextView tvPullRefresh;
    private TextView tvLoosenRefresh;
    private TextView tvRefreshing;
    private Drawable mRefreshDrawable;
    private Drawable mNotRefreshDrawable;
    private View headerRootView;
    /**
     * A drawable resource id for the refreshing state; 0 skips loading both drawables in getView.
     */
    private int rotationSrc;

    public CordovaPullModuleHeader(Context context) {
        this(context, R.drawable.cordova_pull_module_progress_small);
    }

    public CordovaPullModuleHeader(Context context , int rotation) {
        this.context = context;
        this.rotationSrc = rotation;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot set to true, inflate returns viewGroup itself, so headerRootView is
        // the parent and the lookups below search within it.
        headerRootView = inflater.inflate(R.layout.cordova_pull_module_header, viewGroup, true);
        tvPullRefresh = (TextView) headerRootView.findViewById(R.id.tv_pull_refresh);
        tvLoosenRefresh = (TextView) headerRootView.findViewById(R.id.tv_loosen_refresh);
        tvRefreshing = (TextView) headerRootView.findViewById(R.id.tv_refreshing);
        headerProgressbar = (ProgressBar) headerRootView.findViewById(R.id.ali_header_progressbar);

        frame = headerRootView.findViewById(R.id.ali_frame);

        if(rotationSrc != 0) {
            mRefreshDrawable = ContextCompat.getDrawable(context, rotationSrc);
            mNotRefreshDrawable = ContextCompat.getDrawable(context, R.drawable.cordova_pull_module_loading_icon);

            headerProgressbar.setIndeterminateDrawable(mRefreshDrawable);
            headerProgressbar.setProgressDrawable(mRefreshDrawable);
        }

        return headerRootView;
    }

    /**
     * Spring height and limit height both equal the frame's measured height, so the limit is
     * reached once the drag exceeds the visible header.
     */
    @Override
    public int getDragSpringHeight(View rootView) {
        return frame.getMeasuredHeight();
    }

    @Override
    public int getDragLimitHeight(View rootView) {
        return frame.getMeasuredHeight();
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onDropAnim(View rootView, int dy) {

    }

    /**
     * upORdown false shows the loosen label and true shows the pull label. Both cases reset the
     * bar to the not-refreshing drawable.
     */
    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        headerProgressbar.setIndeterminateDrawable(mNotRefreshDrawable);
        headerProgressbar.setProgressDrawable(mNotRefreshDrawable);
        if (!upORdown) {
            tvPullRefresh.setVisibility(View.INVISIBLE);
            tvLoosenRefresh.setVisibility(View.VISIBLE);
            tvRefreshing.setVisibility(View.INVISIBLE);
        } else {
            tvPullRefresh.setVisibility(View.VISIBLE);
            tvLoosenRefresh.setVisibility(View.INVISIBLE);
            tvRefreshing.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches to the refreshing drawable and shows only the refreshing label.
     */
    @Override
    public void onStartAnim() {
        headerProgressbar.setIndeterminateDrawable(mRefreshDrawable);
        headerProgressbar.setProgressDrawable(mRefreshDrawable);
        tvPullRefresh.setVisibility(View.INVISIBLE);
        tvLoosenRefresh.setVisibility(View.INVISIBLE);
        tvRefreshing.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        // Restores the idle state, matching onLimitDes with upORdown true.
        headerProgressbar.setIndeterminateDrawable(mNotRefreshDrawable);
        headerProgressbar.setProgressDrawable(mNotRefreshDrawable);
        tvPullRefresh.setVisibility(View.VISIBLE);
        tvLoosenRefresh.setVisibility(View.INVISIBLE);
        tvRefreshing.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the frame keeps its space and measured height for the
     * drag-height methods. Before getView the frame is null and this does nothing.
     */
    public void hidden() {
        if(frame != null) {
            if(frame.getVisibility() != View.INVISIBLE) {
                frame.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void show() {
        if(frame != null) {
            if(frame.getVisibility() != View.VISIBLE) {
                frame.setVisibility(View.VISIBLE);
            }
        }
    }
}
