/*
 * Immutable bundle for one chosen ad: the position it was picked for, the item taken from that
 * position, and the style id passed along with them.
 */
package com.misaza.sdk;

// 选中的广告: 广告位 + 广告项 + 样式
public class HeroAdSlot {
    private final AdPosition position;
    private final AdItem item;
    private final int styleId;

    public HeroAdSlot(AdPosition position, AdItem item, int styleId) {
        this.position = position;
        this.item = item;
        this.styleId = styleId;
    }

    public AdPosition getPosition() {
        return position;
    }

    public AdItem getItem() {
        return item;
    }

    public int getStyleId() {
        return styleId;
    }
}
