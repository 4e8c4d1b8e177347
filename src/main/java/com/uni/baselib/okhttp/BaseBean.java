package com.uni.baselib.okhttp;

import com.google.gson.JsonElement;

/**
 * Outer envelope of every response: code 0 is success, data is kept raw and parsed later.
 */
public class BaseBean {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
