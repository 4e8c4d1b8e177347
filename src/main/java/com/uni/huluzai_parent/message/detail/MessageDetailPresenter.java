/*
 * Fetches one page of messages through MessageDetailModel and passes the outcome to the attached
 * view. The four query values are copied into a locked parameter object. The subscription handle
 * is stored under the key "detail". When the request finishes, a MessageRefreshEvent is posted.
 */
package com.uni.huluzai_parent.message.detail;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.message.MessageRefreshEvent;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageDetailPresenter extends BasePresenter<IMessageDetail.IMessageDetailView> implements IMessageDetail.IMessageDetailPresenter {

    @Override
    public void doGetMessageDetail(Map<String, Integer> queryMap) {
        // Reads the four keys that the activity puts into its query map. Any other keys in the map
        // are not sent.
        NetConnect.request(MessageDetailModel.class)
                .params(new BlueJsonObject()
                        .putInt("childId", queryMap.get("childId"))
                        .putInt("sendId", queryMap.get("sendId"))
                        .putInt("pageSize", queryMap.get("pageSize"))
                        .putInt("pageNum", queryMap.get("pageNum"))
                        .lock())
                .execute(new BaseObserver<MessageDetailWrapBean>() {

                    @Override
                    public void _onError(String msg) {
                        // Once the view has detached, the error is ignored and no screen code
                        // runs.
                        if (!isViewAttached()) return;
                        // The raw error text is split into a message and a code. The view uses the
                        // code to detect a parent who is not linked to a child.
                        getView().onHandleFailed(getJustMsg(msg), getJustCode(msg));
                    }

                    @Override
                    public void _onFinish() {
                        // Posted in the finish callback, whether or not the view is still
                        // attached.
                        EventBus.getDefault().post(new MessageRefreshEvent());
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("detail", d);
                    }

                    @Override
                    public void _onNext(MessageDetailWrapBean messageDetailWrapBean) {
                        if (!isViewAttached()) return;
                        // A reply without a records list is dropped here, so neither view callback
                        // runs for it.
                        if (messageDetailWrapBean == null || messageDetailWrapBean.getRecords() == null) {
                            return;
                        }
                        getView().onMessageDetail(messageDetailWrapBean);
                    }

                });
    }

}
