package com.uni.huluzai_parent.message;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.main.MainRedPointEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessagePresenter extends BasePresenter<IMessageContract.IMessageView> implements IMessageContract.IMessagePresenter {

    private List<HashMap<String, String>> makeDate(MessageListBean bean){
        List<HashMap<String, String>> mDatas = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();

        String message0 = bean == null ? " 暂无消息" : (bean.getMessageSys() == null ? "暂无消息" : bean.getMessageSys().getMessageTitle());

        hashMap.put("messageTitle", message0);
        hashMap.put("title", "系统通知");
        hashMap.put("sendId", "3");
        hashMap.put("count", bean == null ? "0" : bean.getSysUnReadCount() + "");

        mDatas.add(hashMap);

        HashMap<String, String> hashMap2 = new HashMap<>();
        String message1 = bean == null ? " 暂无消息" : (bean.getMessageRelatives() == null ? "暂无消息" : bean.getMessageRelatives().getMessageContext());

        hashMap2.put("messageTitle", message1);
        hashMap2.put("title", "亲友藤消息");
        hashMap2.put("sendId", "4");
        hashMap2.put("count", bean == null ? "0" : bean.getRelativesUnReadCount() + "");

        mDatas.add(hashMap2);

        MainRedPointEvent mainRedPointEvent = new MainRedPointEvent();
        mainRedPointEvent.setShowRed(!(bean == null || bean.getTotalUnReadCount() == 0));
        EventBus.getDefault().post(mainRedPointEvent);
        return mDatas;
    }

    @Override
    public void doGetMessageList(int childId) {
        if(childId == -2) {
            getView().onMessageListGetSuccess(makeDate(null));
            return;
        }
        NetConnect.request(MessageListModel.class)
                .params(childId)
                .execute(new BaseObserver<MessageListBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("msg", d);
                    }

                    @Override
                    public void _onNext(MessageListBean bean) {
                        if (!isViewAttached()) return;
                        getView().onMessageListGetSuccess(makeDate(bean));
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().onMessageListGetSuccess(makeDate(null));
                        getView().onHandleFailed(getJustMsg(msg), getJustCode(msg));
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }
}
