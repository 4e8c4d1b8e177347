/*
 * Fetches the relatives of the currently selected child and hands them to the attached view as a
 * typed list. The request is keyed by ChildUtils.getCurChildId() and answers with a raw JsonArray,
 * which Gson converts into RelativeListBean objects. The loading indicator is shown when the
 * request starts and hidden on error or finish. Callbacks that arrive after the view is detached
 * return early, so they touch no stale view.
 */
package com.uni.huluzai_parent.vip.superVip;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;
import com.uni.huluzai_parent.vip.payment.model.GetRelativeListModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SuperInfoPresenter extends BasePresenter<ISuperInfoContract.ISuperView> implements ISuperInfoContract.ISuperPresenter {

    @Override
    public void getRelativeList() {
        // The only parameter sent is the current child id, so the result always reflects whichever
        // child is selected at call time.
        NetConnect.request(GetRelativeListModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<JsonArray>() {
                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(msg), getJustCode(msg));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // The disposable is stored in the presenter's map under this key, so the
                        // base presenter can reach the subscription later by that name.
                        getDs().put("getRecordList", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(JsonArray response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds RelativeListBean items and not untyped maps.
                        List<RelativeListBean> mData = new Gson().fromJson(response,new TypeToken<List<RelativeListBean>>() {
                        }.getType());

                        getView().getRelativeSuccess(mData);
                    }
                });
    }
}
