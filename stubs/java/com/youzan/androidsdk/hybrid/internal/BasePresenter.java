// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a presenter loads its first data in start().
package com.youzan.androidsdk.hybrid.internal;

interface BasePresenter {
    void start();
}
