/** Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap, removable, with a z-index. */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    private int zIndex;

    public void remove() {
        if (map != null) {
            map.getOverlays().remove(this);
            map = null;
        }
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
