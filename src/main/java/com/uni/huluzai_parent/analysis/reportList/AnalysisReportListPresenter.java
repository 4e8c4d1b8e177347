/*
 * Loads the report list and runs the unlock flow for the current child, passing results to the
 * attached view. getData fetches a JSON array, parses it with Gson into report beans and hands
 * them to onUpdateSuccess. Unlocking takes two requests: doGetCardNum fetches card counts through
 * CardNumObserver, which calls doUnlockReporter only when AI cards remain, and a finished unlock
 * makes the view reload. Result callbacks check isViewAttached before they touch the view, and
 * each subscription is stored in getDs under a key.
 */
package com.uni.huluzai_parent.analysis.reportList;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.person.PersonCardNumModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AnalysisReportListPresenter extends BasePresenter<IAnalysisReportListContract.IAnalysisReportListView> implements IAnalysisReportListContract.IAnalysisReportListPresenter {

    /**
     * Fetches the card counts first; CardNumObserver unlocks only when an AI card is left.
     */
    @Override
    public void doGetCardNum(String reportId) {
        CardNumObserver observer = new CardNumObserver();
        observer.reportId = reportId;
        observer.presenter = this;
        NetConnect.request(PersonCardNumModel.class).execute(observer);
    }

    @Override
    public void doUnlockReporter(final String reportId) {
        // The params fill the two path placeholders in AiUnlockModel in this order: report id,
        // then child id.
        NetConnect.request(AiUnlockModel.class)
                .params(reportId, ChildUtils.getCurChildId())
                .execute(new BaseObserver() {
                    @Override
                    public void _onNext(final Object o) {
                    }

                    @Override
                    public void _onError(final String msg) {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(msg), getJustCode(msg));
                    }

                    // Success is reported here rather than in the empty _onNext, so the view
                    // reloads once the request completes.
                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onUnlockSuccess();
                    }

                    @Override
                    public void _onStart(final Disposable d) {
                        getView().showLoading();
                        // Uses the same "unlock" key as the card-count request that comes before
                        // it.
                        getDs().put("unlock", d);
                    }
                });
    }

    @Override
    public void getData() {
        NetConnect
                .request(ReportListModel.class)
                .params(ChildUtils.getCurChild().getId())
                .execute(new BaseObserver<JsonArray>() {
                    @Override
                    public void _onNext(final JsonArray s) {
                        if (!isViewAttached()) return;
                        Gson gson = new Gson();
                        // The TypeToken keeps the element type, so Gson builds AnalysisReportBean
                        // items; if s is null, Gson returns null, which the view shows as function
                        // closed.
                        List<AnalysisReportBean> list = gson.fromJson(s, new TypeToken<List<AnalysisReportBean>>() {
                        }.getType());
                        getView().onUpdateSuccess(list);
                    }

                    @Override
                    public void _onError(final String msg) {
                        if (!isViewAttached()) return;
                        // A failure is sent as an empty list, so the view shows no data rather
                        // than function closed.
                        getView().onUpdateSuccess(new ArrayList<>());
                    }

                    @Override
                    public void _onFinish() {
                    }

                    @Override
                    public void _onStart(final Disposable d) {
                        getDs().put("getReportData", d);
                    }
                });
    }

}
