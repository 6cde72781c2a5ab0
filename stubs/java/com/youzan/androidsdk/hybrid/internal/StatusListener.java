// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the states of the goods buy bar.
package com.youzan.androidsdk.hybrid.internal;

interface StatusListener {
    void showBuyable();

    void startCountdown(long millis);

    void showSoldOut();

    void showOffShelf();

    void showInvalid();
}
