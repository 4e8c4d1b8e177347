package com.uni.huluzai_parent.message;

import com.uni.huluzai_parent.message.detail.MessageDetailBean;

public class MessageListBean {

    /**
     * messageRelatives : {"messageId":22,"sendId":4,"messageTitle":"test4","messageContext":"这个是亲友推送测试消息1","submitTime":1561364741,"childId":1}
     * messageSys : {"messageId":20,"sendId":3,"messageTitle":"test3","messageContext":"这个是系统推送测试消息1","submitTime":1561364741,"childId":1}
     * relativesSendId : 4
     * relativesUnReadCount : 11
     * sysSendId : 3
     * sysUnReadCount : 11
     * totalUnReadCount : 22
     */

    private MessageDetailBean messageRelatives;
    private MessageDetailBean messageSys;
    private String relativesSendId;
    private int relativesUnReadCount;
    private String sysSendId;
    private int sysUnReadCount;
    private int totalUnReadCount;

    public MessageDetailBean getMessageRelatives() {
        return messageRelatives;
    }

    public MessageDetailBean getMessageSys() {
        return messageSys;
    }

    public String getRelativesSendId() {
        return relativesSendId;
    }

    public int getRelativesUnReadCount() {
        return relativesUnReadCount;
    }

    public String getSysSendId() {
        return sysSendId;
    }

    public int getSysUnReadCount() {
        return sysUnReadCount;
    }

    public int getTotalUnReadCount() {
        return totalUnReadCount;
    }

    public void setMessageRelatives(MessageDetailBean messageRelatives) {
        this.messageRelatives = messageRelatives;
    }

    public void setMessageSys(MessageDetailBean messageSys) {
        this.messageSys = messageSys;
    }

    public void setRelativesSendId(String relativesSendId) {
        this.relativesSendId = relativesSendId;
    }

    public void setRelativesUnReadCount(int relativesUnReadCount) {
        this.relativesUnReadCount = relativesUnReadCount;
    }

    public void setSysSendId(String sysSendId) {
        this.sysSendId = sysSendId;
    }

    public void setSysUnReadCount(int sysUnReadCount) {
        this.sysUnReadCount = sysUnReadCount;
    }

    public void setTotalUnReadCount(int totalUnReadCount) {
        this.totalUnReadCount = totalUnReadCount;
    }

}
