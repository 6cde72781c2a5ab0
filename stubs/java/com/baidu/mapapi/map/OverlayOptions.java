// Stand-in for the Baidu map SDK overlay options base (not served by any registry).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
