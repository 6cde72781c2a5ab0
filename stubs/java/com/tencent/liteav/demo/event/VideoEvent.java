// Stand-in for the short-video demo's "video ready" EventBus event (not served by any registry).
package com.tencent.liteav.demo.event;

public class VideoEvent {

    private final String videoPath;
    private final String coverPath;

    public VideoEvent(String videoPath, String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
