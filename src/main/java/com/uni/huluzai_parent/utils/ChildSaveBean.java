/*
 * Holds one timestamp, which UserHelper stores as JSON under the current child's id.
 */
package com.uni.huluzai_parent.utils;

public class ChildSaveBean {
    public long lastTimestamp;

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }
}
