package com.uni.huluzai_parent.account.bean;

/**
 * Answer of the remove-info request. The token authorises the account removal that follows.
 */
public class RemoveAccountInfoBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
