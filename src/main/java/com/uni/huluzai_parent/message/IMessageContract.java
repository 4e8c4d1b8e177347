package com.uni.huluzai_parent.message;

import com.uni.baselib.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface IMessageContract {

    interface IMessageView extends BaseView {
        void onMessageListGetSuccess(List<HashMap<String, String>> list);
    }

    interface IMessagePresenter{
        void doGetMessageList(int childId);
    }

}
