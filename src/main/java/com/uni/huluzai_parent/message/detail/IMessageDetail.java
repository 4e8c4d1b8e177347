/*
 * Declares the contract for a message detail screen: the presenter fetches one page of messages
 * from a query map, and the view receives the parsed page.
 */
package com.uni.huluzai_parent.message.detail;

import com.uni.baselib.base.BaseView;

import java.util.Map;

public interface IMessageDetail {

    interface IMessageDetailView extends BaseView {

        void onMessageDetail(MessageDetailWrapBean messageDetailWrapBean);

    }

    interface IMessageDetailPresenter {

        void doGetMessageDetail(Map<String, Integer> queryMap);

    }

}
