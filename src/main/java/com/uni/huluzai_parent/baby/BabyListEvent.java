/*
 * Carries a category and a lock status as nullable Integers; each setter returns this so both can
 * be chained while building one event.
 */
package com.uni.huluzai_parent.baby;

public class BabyListEvent {
    public Integer category;
    public Integer lockStatus;

    public Integer getCategory() {
        return category;
    }

    public BabyListEvent setCategory(Integer category) {
        this.category = category;
        return this;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public BabyListEvent setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
        return this;
    }
}
