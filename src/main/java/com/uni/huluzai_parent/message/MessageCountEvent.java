package com.uni.huluzai_parent.message;

public class MessageCountEvent {

    public int msgCount;

    public int getMsgCount(){
        return msgCount;
    }

    public void setMsgCount(int msgCount){
        this.msgCount = msgCount;
    }

}
