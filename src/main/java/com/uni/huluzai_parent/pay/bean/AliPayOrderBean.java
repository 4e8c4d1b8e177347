package com.uni.huluzai_parent.pay.bean;

/**
 * Response type of AliPayOrderModel. data is the signed order string handed to PayTask.payV2 as
 * it is.
 */
public class AliPayOrderBean {

    private String orderId;
    private String data;

    public String getOrderId() {
        return orderId;
    }

    public String getData() {
        return data;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
