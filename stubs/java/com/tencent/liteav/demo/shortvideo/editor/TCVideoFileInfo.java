// Stand-in for the short-video demo's video file description (not served by any registry).
package com.tencent.liteav.demo.shortvideo.editor;

import java.io.Serializable;

public class TCVideoFileInfo implements Serializable {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
