/*
 * Tracks how many times a position has shown its current item. AdManager stores one per position
 * name and persists them with fastjson, which rebuilds each counter through the no-argument
 * constructor and setters.
 */
package com.misaza.sdk;

public class ShowCounter {
    public int itemId;
    //展示次数
    public int count;

    public ShowCounter() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void resetCount() {
        count = 0;
    }

    public void incrementCount() {
        ++count;
    }

    public ShowCounter(AdItem item) {
        bindItem(item);
        incrementCount();
    }

    public int getCount() {
        return count;
    }

    public int getItemId(){return itemId;}

    /**
     * Rotates when the bound item no longer exists in the position or its count has reached the
     * item's weight; for example, weight 2 rotates once the count is 2.
     */
    public boolean shouldRotate(AdPosition position) {
        AdItem item = position.getItem(itemId);
        if (item == null)
            return true;
        if (count >= item.getAdWeight())
            return true;
        return false;
    }

    public void bindItem(AdItem item) {
        itemId = item.getItemId();
        resetCount();
    }
}
