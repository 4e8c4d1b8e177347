/*
 * Runs the moment list request through NetConnect with MomentGetListModel and passes the outcome
 * to the attached view. A success parses the response's "list" array into MomentBean objects for
 * onImgGetSuccess, and an error is split into message and code for onHandleFailed.
 */
package com.uni.huluzai_parent.moment;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MomentPresenter extends BasePresenter<IMomentContract.IMomentView> implements
        IMomentContract.IMomentPresenter
{

    @Override
    public void getList(MomentPostBean bean)
    {
        NetConnect.request(MomentGetListModel.class)
                .params(bean)
                .execute(new BaseObserver<JsonElement>()
                {
                    @Override
                    public void _onStart(Disposable disposable)
                    {

                        // Each request's Disposable is stored in getDs() under the fixed key
                        // "list".
                        getDs().put("list", disposable);
                    }

                    @Override
                    public void _onNext(JsonElement result)
                    {
                        // Results that arrive after the view has detached are dropped, so the
                        // fragment's views are not touched.
                        if (!isViewAttached()) return;
                        // The anonymous TypeToken subclass keeps the generic List<MomentBean> type
                        // for the conversion.
                        List<MomentBean> momentList = GsonUtils.GsonToBean(result.getAsJsonObject().get("list"), new TypeToken<List<MomentBean>>()
                        {
                        });
                        getView().onImgGetSuccess(momentList);
                    }

                    @Override
                    public void _onError(String m)
                    {
                        if (!isViewAttached()) return;
                        // Passing the code on lets the fragment react to specific failures such as
                        // PARENT_NO_RELATION.
                        getView().onHandleFailed(getJustMsg(m), getJustCode(m));
                    }

                    @Override
                    public void _onFinish()
                    {

                    }
                });
    }
}
