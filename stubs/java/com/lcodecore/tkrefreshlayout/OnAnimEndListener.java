// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): end-of-animation callback.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
