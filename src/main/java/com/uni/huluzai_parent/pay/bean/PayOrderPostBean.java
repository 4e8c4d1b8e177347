/*
 * Request body for creating a pay order. The caller fills the buy type, product, quantity and
 * related ids. BasePayTool.startProcess then adds the current child's id and VIP snapshot before
 * the order models serialise the bean to JSON.
 */
package com.uni.huluzai_parent.pay.bean;

import java.util.List;

public class PayOrderPostBean {

    private int buyType;  //购买类型
    private int productId; //商品ID
    private int quantity; //商品数量
    /**
     * Not set by the constructor; stays 0 until startProcess fills it from the current child.
     */
    private int childId; //儿童ID
    /**
     * Likewise null until startProcess copies it from the current child.
     */
    private String vipSnapshotString;    //儿童VIP快照
    /**
     * The constructor and setter store the list reference as passed, so later changes to the
     * caller's list show up in the posted body.
     */
    private List<Integer> relativeIds;  //关联ID

    public PayOrderPostBean(int buyType, int productId, int quantity, List<Integer> relativeIds) {
        this.buyType = buyType;
        this.productId = productId;
        this.quantity = quantity;
        this.relativeIds = relativeIds;
    }

    public int getBuyType() {
        return buyType;
    }

    public int getChildId() {
        return childId;
    }

    public int getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<Integer> getRelativeIds() {
        return relativeIds;
    }

    public String getVipSnapshotString() {
        return vipSnapshotString;
    }


    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRelativeIds(List<Integer> relativeIds) {
        this.relativeIds = relativeIds;
    }

    public void setVipSnapshotString(String vipSnapshotString) {
        this.vipSnapshotString = vipSnapshotString;
    }
}
