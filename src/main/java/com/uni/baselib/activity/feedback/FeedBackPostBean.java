/*
 * Carries one feedback submission: FeedBackActivity fills it in, and the presenter passes it as
 * the request's params for GsonUtils to turn into the JSON body.
 */
package com.uni.baselib.activity.feedback;

public class FeedBackPostBean {

    private String feedbackContext;
    /**
     * Stays 0 unless set; userId is text even when the activity builds it from a numeric id.
     */
    private int feedbackType;
    private String userId;
    private String userType;

    public String getFeedbackContext() {
        return feedbackContext;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setFeedbackContext(String feedbackContext) {
        this.feedbackContext = feedbackContext;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
