/*
 * Holds the order id and platform marker of the order in progress. PayLocalTool writes it to
 * preferences as JSON and reads it back, so the field names are the stored format.
 */
package com.uni.huluzai_parent.pay.bean;

public class PayLocalBean {

    private String orderId;
    private String plateform;

    public PayLocalBean(String orderId, String plateform) {
        this.orderId = orderId;
        this.plateform = plateform;
    }

    public PayLocalBean() {

    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlateform() {
        return plateform;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlateform(String plateform) {
        this.plateform = plateform;
    }
}
