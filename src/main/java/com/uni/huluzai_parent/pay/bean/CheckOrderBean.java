package com.uni.huluzai_parent.pay.bean;

/**
 * Response type of the order status models. status 0 is paid, 1 not paid, 2 closed; description
 * is the server's text for the state.
 */
public class CheckOrderBean {

    private int status;
    private String description;

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
