// Stand-in for the Baidu map SDK overlay base (not served by any registry).
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;
    boolean visible = true;
    private Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (map != null) {
            map.invalidate();
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
