/*
 * Reply of the WeChat order-creation request, which WXPayOrderModel asks the network client to
 * parse into this class. It carries the server's order id along with the prepay id, nonce,
 * timestamp and signature. Every value is kept as a String, the timestamp included.
 */
package com.uni.huluzai_parent.pay.bean;

public class WXPayOrderBean {

    private String noncestr;
    private String orderId;
    private String prePayId;
    private String sign;
    private String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
