/*
 * Pairs the feedback screen with its presenter: the presenter loads types and submits, then
 * answers through onEnumGetSuccess or doFeedbackSuccess.
 */
package com.uni.huluzai_parent.feedback;

import com.uni.baselib.base.BaseView;

import java.util.List;

public interface IFeedBackContract {

    interface IFeedbackView extends BaseView{
        void onEnumGetSuccess(List<FeedBackEnumBean> enumBeans);

        void doFeedbackSuccess();
    }


    interface IFeedBackPresenter{
        void getEnum();

        void doFeedback(FeedBackPostBean param);
    }


}
