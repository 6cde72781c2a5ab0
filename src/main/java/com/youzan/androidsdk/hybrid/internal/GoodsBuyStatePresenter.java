/*
 * Decides what a goods purchase panel shows from the goods' listing flag, stock, scheduled listing
 * time and validity window. The constructor copies these values once, turning the model's
 * second-based times into milliseconds, and refreshState picks exactly one display state from
 * them. The countdown state runs a one-second timer that updates the hint text and, when it ends,
 * calls refreshState again so the panel moves on to the next state with the current clock.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import java.util.Date;

final class GoodsBuyStatePresenter implements StatusListener {
    private final int stock;
    private final boolean listing;
    private final long autoListingTimeMs;
    private final long validityStartMs;
    private final long validityEndMs;
    private final boolean hideCart;
    private BuyPanel panel;

    GoodsBuyStatePresenter(BuyPanel panel, boolean hideCart, GoodsDetailModel goods) {
        this.panel = panel;
        this.stock = goods.getNum();
        this.listing = goods.isListing();
        // The long factor makes the product long, so a time of 1700000000 seconds becomes
        // 1700000000000 ms.
        this.autoListingTimeMs = 1000l * goods.getAutoListingTime();
        this.validityStartMs = 1000l * goods.getItemValidityStart();
        this.validityEndMs = 1000l * goods.getItemValidityEnd();
        this.hideCart = hideCart;
    }

    public void refreshState() {
        long now = new Date().getTime();
        long autoListingInMs = autoListingTimeMs - now;

        // Cart and buy visibility are reset from hideCart on every refresh, because the
        // non-buyable states hide the cart and a later refresh has to undo that.
        panel.setCartHidden(hideCart);
        panel.setBuyHidden(hideCart);

        // The checks run in a fixed order and the first match wins. For example, unlisted goods
        // with zero stock show off-shelf, not sold-out.
        if (!listing) {
            showOffShelf();
        } else if (stock <= 0) {
            showSoldOut();
        } else if (autoListingInMs > 0) {
            startCountdown(autoListingInMs);
        } else if (!isWithinValidity(now)) {
            showInvalid();
        } else {
            showBuyable();
        }
    }

    /**
     * A zero start or end turns the window check off. Otherwise the start is inclusive and the end
     * exclusive: with start 1000 and end 2000, now 2000 counts as outside.
     */
    private boolean isWithinValidity(long now) {
        return validityStartMs == 0 || validityEndMs == 0
                || (now >= validityStartMs && now < validityEndMs);
    }

    @Override
    public void showBuyable() {
        panel.setBuyEnabled(true);
        panel.setPriceVisible(true);
        panel.setEnableBuyGoods(true);
        panel.setStatusVisible(false);
    }

    @Override
    public void startCountdown(long millis) {
        // Guards direct callers through StatusListener, since a non-positive duration has nothing
        // to count down.
        if (millis <= 0) {
            return;
        }

        panel.setStatusVisible(true);
        panel.setCartHidden(true);
        panel.setBuyEnabled(false);
        panel.setEnableStatus(false);
        panel.setPriceVisible(false);

        // Each tick shows the remaining time. onFinish calls refreshState, which reads the clock
        // again, so goods whose listing time has passed become buyable or invalid.
        new CountDownTimer(millis, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                Context ctx = panel.getContext();
                // Stops further ticks once the hosting activity is finishing.
                if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
                    cancel();
                }
                panel.setHintDesc(panel.getContext().getResources()
                        .getString(R.string.yzappsdk_navigation_prefix_time_left,
                                TimeFormatter.format(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                Context ctx = panel.getContext();
                if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
                    cancel();
                }
                refreshState();
            }
        }.start();
    }

    private static final long TICK_INTERVAL_MS = 1000L;

    @Override
    public void showSoldOut() {
        // Sold-out, off-shelf and invalid differ only in the hint string. Each hides the cart,
        // shows an enabled status area and disables buying.
        panel.setCartHidden(true);
        panel.setStatusVisible(true);
        panel.setBuyEnabled(false);
        panel.setEnableStatus(true);
        panel.setHintDesc(panel.getContext().getResources().getString(R.string.yzappsdk_navigation_sold_out));
    }

    @Override
    public void showOffShelf() {
        panel.setCartHidden(true);
        panel.setStatusVisible(true);
        panel.setBuyEnabled(false);
        panel.setEnableStatus(true);
        panel.setHintDesc(panel.getContext().getResources().getString(R.string.yzappsdk_navigation_off_shelf));
    }

    @Override
    public void showInvalid() {
        panel.setCartHidden(true);
        panel.setStatusVisible(true);
        panel.setBuyEnabled(false);
        panel.setEnableStatus(true);
        panel.setHintDesc(panel.getContext().getResources().getString(R.string.yzappsdk_navigation_invalid));
    }
}
