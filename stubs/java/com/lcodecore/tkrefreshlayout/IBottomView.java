// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): the pull-up footer contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** Called while the footer is pulled open; fraction is the pulled height over bottomHeight. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** The footer reached its load height and loading starts. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** Called while the footer slides back after the finger is lifted. */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading ended; the footer closes right after. */
    void onFinish();

    void reset();
}
