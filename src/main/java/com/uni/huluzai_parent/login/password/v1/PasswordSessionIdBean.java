package com.uni.huluzai_parent.login.password.v1;

/**
 * Get-code response: the session to send back with the code, and the phone the code went to.
 */
public class PasswordSessionIdBean {
    private String sessionId;
    private String phoneNumber;

    public String getSessionId() {
        return sessionId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
