/*
 * Runs the two feedback requests through NetConnect and forwards their outcomes to the attached
 * view. getEnum loads the type list, and doFeedback posts a FeedBackPostBean. Each request stores
 * its Disposable in getDs() under its own key, "enum" or "submit". Error paths report through
 * onHandleFailed with code 0 or 1, which decides whether the activity closes.
 */
package com.uni.huluzai_parent.feedback;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ParentFeedBackPresenter extends BasePresenter<IFeedBackContract.IFeedbackView> implements IFeedBackContract.IFeedBackPresenter {

    @Override
    public void getEnum() {
        NetConnect.request(FeedBackPTypeModel.class).execute(new BaseObserver<JsonElement>() {
            @Override
            public void _onStart(Disposable disposable) {
                // Stored under a fixed key, so a second type request replaces the entry for the
                // first.
                getDs().put("enum", disposable);
            }

            @Override
            public void _onNext(JsonElement jsonElement) {
                if (!isViewAttached()) {
                    return;
                }
                if (jsonElement != null) {
                    // The TypeToken keeps the generic ArrayList<FeedBackEnumBean> type so that
                    // Gson can build typed elements from the JSON array.
                    List<FeedBackEnumBean> enumBeans = GsonUtils.GsonToBean(jsonElement, new TypeToken<ArrayList<FeedBackEnumBean>>() {
                    });
                    // A null or empty list never reaches the view; in that case the only visible
                    // effect is the loading dismissal in _onFinish.
                    if (enumBeans != null && enumBeans.size() > 0) {
                        getView().onEnumGetSuccess(enumBeans);
                    }
                }

            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                // Code 0 tells the activity that the type load failed and it should close after
                // the dialog.
                getView().onHandleFailed(getJustMsg(msg), 0);
            }

            @Override
            public void _onFinish() {
                // Dismisses the loading indicator that the activity showed in initData.
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void doFeedback(FeedBackPostBean param) {
        // The bean passed to params() becomes paramValues[0] in FeedBackPModel, which serializes
        // it as the body.
        NetConnect.request(FeedBackPModel.class).params(param).execute(new BaseObserver() {
            @Override
            public void _onStart(Disposable disposable) {
                getDs().put("submit", disposable);
            }

            // The response body is not read; success is reported from _onFinish instead.
            @Override
            public void _onNext(Object o) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                // Code 1 makes the activity show a toast and stay open.
                getView().onHandleFailed(getJustMsg(msg), 1);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                // Shows the non-cancellable success dialog, whose confirm closes the activity.
                getView().doFeedbackSuccess();
            }
        });
    }
}
