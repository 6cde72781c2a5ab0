/*
 * Pull-to-refresh listener that stops the refresh or load-more indicator. With no network it stops
 * at once and shows an error toast. Otherwise it stops after a fixed 4000 ms delay, whether or not
 * new data has arrived.
 */
package unnamed;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

public class RefreshLoadListener extends RefreshListenerAdapter {

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        if (!NetWorkUtil.isNetWorkAvailable()) {
            refreshLayout.finishRefreshing();
            ToastUtils.showError(refreshLayout, UIUtils.getString(R.string.network_is_unavailable));
        } else {
            // The delayed finish is the stop on this path, so the indicator ends after at most 4
            // seconds.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefreshing();
                }
            }, 4000);
        }
    }

    @Override
    public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
        if (!NetWorkUtil.isNetWorkAvailable()) {
            refreshLayout.finishLoadmore();
            ToastUtils.showError(refreshLayout, UIUtils.getString(R.string.network_is_unavailable));
        } else {
            // Same 4000 ms timeout for load-more.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishLoadmore();
                }
            }, 4000);
        }
    }
}
