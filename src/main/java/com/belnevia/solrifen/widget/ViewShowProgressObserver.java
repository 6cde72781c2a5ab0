package com.belnevia.solrifen.widget;

/**
 * 下拉进度观察者：currentProgress / maxProgress 为当前显示的比例
 */
public interface ViewShowProgressObserver {

    void onProgress(int currentProgress, int maxProgress);
}
