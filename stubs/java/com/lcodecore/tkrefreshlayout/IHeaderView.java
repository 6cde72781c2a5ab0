// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): the pull-down header contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** Called while the header is pulled open; fraction is the pulled height over headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** Called while the header slides back after the finger is lifted. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** The header reached its refresh height and refreshing starts. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing ended; the header must call animEndListener.onAnimEnd() when it is done. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
