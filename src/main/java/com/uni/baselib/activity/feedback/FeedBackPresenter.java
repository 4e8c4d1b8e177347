/*
 * Runs the two feedback requests for the view and reports back only while the view is attached.
 * Each request picks its model class by userType: "1" selects the /kids/teacher endpoints, and any
 * other value the /family ones. Each request's Disposable is stored in getDs() under "submit" or
 * "enum".
 */
package com.uni.baselib.activity.feedback;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPresenter extends BasePresenter<IFeedBackContract.IFeedbackView> implements IFeedBackContract.IFeedBackPresenter {
    @Override
    public void doFeedback(FeedBackPostBean postBean, String userType) {
        (userType.equals("1")?NetConnect.request(FeedBackTModel.class):NetConnect.request(FeedBackPModel.class)).params(postBean).execute(new BaseObserver() {
            @Override
            public void _onStart(Disposable disposable) {
               getDs().put("submit",disposable);
            }

            @Override
            public void _onNext(Object o) {
                if (!isViewAttached()) return;

            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) return;
                getView().onHandleFailed(getJustMsg(msg), 1);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                getView().doFeedbackSuccess();
            }
        });
    }

    /**
     * Requests the type list as raw JSON and converts it here into a list of FeedBackEnumBean.
     */
    @Override
    public void getEnum(String userType) {
        (userType.equals("1")?NetConnect.request(FeedBackTTypeModel.class):NetConnect.request(FeedBackPTypeModel.class)).execute(new BaseObserver<JsonElement>() {
            @Override
            public void _onStart(Disposable disposable) {
                getDs().put("enum",disposable);
            }

            @Override
            public void _onNext(JsonElement element) {
                if (!isViewAttached()) return;
                // A null body, a null parse result or an empty list never reaches the view, so the
                // form stays hidden, while _onFinish still dismisses the loading.
                if (element != null) {
                    List<FeedBackEnumBean> beanList = GsonUtils.GsonToBean(element, new TypeToken<ArrayList<FeedBackEnumBean>>() {
                    });
                    if (beanList != null && beanList.size() > 0) {
                        getView().onEnumGetSuccess(beanList);
                    }
                }
            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) return;
                // Type 0 tells the view the type load failed, and its dialog then closes the
                // screen.
                getView().onHandleFailed(getJustMsg(msg), 0);
            }

            @Override
            public void _onFinish() {
                getView().dismissLoading();
            }
        });
    }
}
