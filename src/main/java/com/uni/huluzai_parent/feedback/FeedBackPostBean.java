/*
 * Holds the feedback submission that FeedBackPModel serializes with GsonUtils as the request body.
 * ParentFeedBackActivity fills userType and userId once in initData, then sets feedbackType and
 * feedbackContext on each submit that passes its length checks.
 */
package com.uni.huluzai_parent.feedback;

public class FeedBackPostBean {

    /**
     * userId : string
     * feedbackType : 0
     * feedbackContext : string
     * userType : string
     */

    private String userId;
    /**
     * Copied from the activity's feedbackType, which is the val of the chosen type entry, or 0
     * when no type list arrived.
     */
    private int feedbackType;
    private String feedbackContext;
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
