/*
 * Handles the card-count reply for one unlock attempt; doGetCardNum sets the report id and
 * presenter before execute. An aiCount of 0 shows a toast and hides the loading; any other count
 * calls doUnlockReporter. The loading shown here is not hidden on that path, so it stays up until
 * the unlock request ends.
 */
package com.uni.huluzai_parent.analysis.reportList;

import com.uni.baselib.base.BaseObserver;
import com.uni.huluzai_parent.person.PersonCardBean;

import io.reactivex.disposables.Disposable;

/**
 * 兑换卡数量
 */
class CardNumObserver extends BaseObserver<PersonCardBean> {

    /**
     * Both fields must be set before execute, because every callback uses presenter.
     */
    public String reportId;
    public AnalysisReportListPresenter presenter;

    @Override
    public void _onNext(final PersonCardBean personCardBean) {
        if (!presenter.isViewAttached()) return;
        if (personCardBean.getAiCount() == 0) {
            presenter.getView().showToast("您还未获得AI观察师兑换卡，敬请期待!");
            presenter.getView().dismissLoading();
        } else {
            // 直接去兑换
            presenter.doUnlockReporter(reportId);
        }
    }

    @Override
    public void _onError(final String msg) {
        if (!presenter.isViewAttached()) return;
        presenter.getView().dismissLoading();
        presenter.getView().onHandleFailed(presenter.getJustMsg(msg), presenter.getJustCode(msg));
    }

    @Override
    public void _onFinish() {

    }

    @Override
    public void _onStart(final Disposable d) {
        presenter.getView().showLoading();
        presenter.getDs().put("unlock", d);
    }
}
