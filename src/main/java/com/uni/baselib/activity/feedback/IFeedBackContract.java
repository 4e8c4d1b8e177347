/*
 * Pairs the presenter's two calls, loading types and submitting, with the view's callbacks; both
 * calls take userType, and "1" selects the /kids/teacher endpoints over the /family ones.
 */
package com.uni.baselib.activity.feedback;

import com.uni.baselib.base.BaseView;

import java.util.List;

public interface IFeedBackContract {
    interface IFeedBackPresenter {
        void doFeedback(FeedBackPostBean bean, String userType);

        void getEnum(String userType);
    }

    interface IFeedbackView extends BaseView {
        public void doFeedbackSuccess();

        public void onEnumGetSuccess(List<FeedBackEnumBean> list);
    }
}
