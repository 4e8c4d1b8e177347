package com.uni.huluzai_parent.feedback;

/**
 * One feedback type from the server (name, val); choose marks the checked row on screen.
 */
public class FeedBackEnumBean {
    private String name;
    private int val;
    private boolean choose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
