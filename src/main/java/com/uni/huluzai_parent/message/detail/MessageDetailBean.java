/*
 * Plain data holder for one message row, with one getter and one setter per field and no other
 * logic. The adapter reads the title, creation time, content and type. The activity reaches these
 * rows through the records list of a MessageDetailWrapBean.
 */
package com.uni.huluzai_parent.message.detail;

public class MessageDetailBean {

    private int childId;
    private String createTime;
    private String messageContext;
    private Object messageId;
    private String messageTitle;
    /**
     * Kept as a string because the adapter compares it with string codes such as "21" and "22" to
     * decide whether to show the bottom bar.
     */
    private String messageType;
    private String receiveApp;
    /**
     * This per-row field is separate from the screen-level sendId; the adapter ignores it and uses
     * the value given through setSendId.
     */
    private int sendId;

    public int getChildId() {
        return childId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public Object getMessageId() {
        return messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getReceiveApp() {
        return receiveApp;
    }

    public int getSendId() {
        return sendId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public void setMessageId(Object messageId) {
        this.messageId = messageId;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setReceiveApp(String receiveApp) {
        this.receiveApp = receiveApp;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

}
