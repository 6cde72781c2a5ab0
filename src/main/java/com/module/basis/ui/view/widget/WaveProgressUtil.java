/*
 * Animates a WaveProgressView from 1% to 60% with a Handler message that reposts itself every 20
 * ms, about 1.2 s in all. setProgress and onDestroy stop the loop by pushing progress past the
 * maximum. onDestroy must be the last call, since it nulls the handler.
 */
package com.module.basis.ui.view.widget;

import android.os.Handler;
import android.os.Message;

public class WaveProgressUtil {
    private int max_progress = 60;
    private int progress;
    private WaveProgressView wpv;
    private static final int MSG_TICK = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object. progress
     * is raised before the check, so tick 60 shows 60% and tick 61 reposts nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress++;
            switch (msg.what) {
                case MSG_TICK:
                    if (progress <= max_progress) {
                        if(wpv!=null){
                            wpv.setCurrent(progress, progress + "%");
                        }
                        sendEmptyMessageDelayed(MSG_TICK, 20);
                    }
                    break;
            }
        }
    };

    /**
     * 初始化波浪视图并开始进度
     */
    public void initWaveView(WaveProgressView waveView) {
        this.wpv = waveView;
        if (wpv != null) {
            wpv.setWaveColor("#CEF4F6");
            // progress isn't reset here, so a later call continues from the current value.
            handler.sendEmptyMessage(MSG_TICK);
        }

    }

    /**
     * 完成加载进度
     */
    public void setProgress() {
        // Marks the work done without updating the view: the pending tick raises progress to 62,
        // skips setCurrent and doesn't repost, so the view keeps its last value.
        this.progress = max_progress + 1;
    }

    /**
     * 释放
     */
    public void onDestroy() {
        this.progress = max_progress + 1;
        handler.removeMessages(MSG_TICK);
        handler = null;
        wpv = null;
    }
}
