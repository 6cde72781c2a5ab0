// Stand-in for the Baidu map SDK overlay base (not served by any registry).
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;
    boolean visible = true;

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
}
