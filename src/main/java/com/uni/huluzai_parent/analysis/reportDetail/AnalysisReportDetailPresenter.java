/*
 * Presenter for the report detail screen; its onBack is empty, so it does nothing here.
 */
package com.uni.huluzai_parent.analysis.reportDetail;

import com.uni.baselib.base.BasePresenter;

public class AnalysisReportDetailPresenter
        extends BasePresenter<IAnalysisReportDetailContract.IAnalysisReportDetailView>
        implements IAnalysisReportDetailContract.IAnalysisReportDetailPresenter{


    @Override
    public void onBack() {

    }

}
