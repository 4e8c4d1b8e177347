package com.uni.huluzai_parent.feedback;

/**
 * One feedback type from the server, the same as the base library's (name, val; choose marks the checked row).
 */
public class FeedBackEnumBean extends com.uni.baselib.activity.feedback.FeedBackEnumBean {
}
