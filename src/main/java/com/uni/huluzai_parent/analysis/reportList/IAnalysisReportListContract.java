/*
 * Pairs the report list presenter and view: the view asks for data and unlocks, and the presenter
 * answers through onUpdateSuccess and onUnlockSuccess.
 */
package com.uni.huluzai_parent.analysis.reportList;

import com.uni.baselib.base.BaseView;

import java.util.List;

public interface IAnalysisReportListContract {

    interface IAnalysisReportListPresenter {

        void doGetCardNum(String reportId);

        void doUnlockReporter(String reportId);

        void getData();
    }

    interface IAnalysisReportListView extends BaseView {

        void onUnlockSuccess();

        void onUpdateSuccess(List<AnalysisReportBean> list);
    }

}
