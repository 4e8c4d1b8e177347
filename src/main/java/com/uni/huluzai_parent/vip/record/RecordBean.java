/*
 * One payment record row from the server. Its getters format the price, product description and
 * date for display, and the price and product text depend on buyType and on the current child's
 * segment-pay setting.
 */
package com.uni.huluzai_parent.vip.record;

import com.uni.huluzai_parent.utils.ChildUtils;

import java.text.DecimalFormat;

public class RecordBean {

  private String payTime;
  private float payAmount;
  private int buyType;
  private int monthNum;
  private int personNum;
  private String payRelaName;

  public int getBuyType() {
    return buyType;
  }

  public int getMonthNum() {
    return monthNum;
  }

  public float getPayAmount() {
    return payAmount;
  }

  public String getPayRelaName() {
    return payRelaName;
  }

  public String getPayTime() {
    return payTime;
  }

  public int getPersonNum() {
    return personNum;
  }

  /**
   * The format follows the current child rather than the record. Example: 12.5 gives "￥12.50" with
   * segment pay and "￥12" without, because the int cast truncates.
   */
  public String getPriceText() {
    if (ChildUtils.getCurChild().isSegmentPay()) {
      DecimalFormat decimalFormat = new DecimalFormat("0.00");
      return "￥" + decimalFormat.format(payAmount);
    } else {
      return "￥" + (int) payAmount;
    }
  }

  public String getProductShown() {
    String productText = getProductText();
    // Types 7 and above are packages counted in portions ("份"). Lower types are counted in months,
    // with a person count appended only when it is positive.
    if(buyType >= 7){
      return  productText +" "+ monthNum + "份";
    }else {
      String targetStr = productText +" "+ monthNum + "个月";
      if (personNum > 0) {
        targetStr = targetStr +" "+ personNum + "人";
      }
      return targetStr;
    }
  }

  public String getProductText(){
    // Codes 1 to 4 match the buy types sent by the payment screens; unknown codes give an empty
    // label.
    switch (buyType) {
      case 1:
        return "高光权益";
      case 2:
        return "至尊权益";
      case 3:
        return "续费高光权益";
      case 4:
        return "续费至尊权益";
      case 5:
        return "升级至尊权益";
      case 6:
        return "看看宝宝加油包";
      case 7:
        return "高光套餐";
      case 8:
        return "看宝宝套餐";
      case 9:
        return "至尊套餐";
      default:
        return "";
    }
  }

  public String getShownDate(){
    try{
      // Takes the first ten characters and replaces hyphens with dots. A null or shorter payTime
      // throws, and "--" is returned instead.
      return payTime.substring(0,10).replaceAll("-",".");
    }catch (Exception e){
      return "--";
    }
  }

  public void setBuyType(int buyType) {
    this.buyType = buyType;
  }

  public void setMonthNum(int monthNum) {
    this.monthNum = monthNum;
  }

  public void setPayAmount(int payAmount) {
    this.payAmount = payAmount;
  }

  public void setPayRelaName(String payRelaName) {
    this.payRelaName = payRelaName;
  }

  public void setPayTime(String payTime) {
    this.payTime = payTime;
  }

  public void setPersonNum(int personNum) {
    this.personNum = personNum;
  }
}
