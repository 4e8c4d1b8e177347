/*
 * Pairs the presenter's onBack with the view's onUpdateSuccess callback, and the view extends
 * BaseView.
 */
package com.uni.huluzai_parent.analysis.reportDetail;

import com.uni.baselib.base.BaseView;

public interface IAnalysisReportDetailContract {
    interface IAnalysisReportDetailPresenter {
        void onBack();
    }

    interface IAnalysisReportDetailView extends BaseView {
        void onUpdateSuccess();
    }
}
