/*
 * GETs the report list for the child id in paramValues[0], which is appended to the path; a null
 * id appends nothing, and the reply is parsed as AnalysisReportBean.
 */
package com.uni.huluzai_parent.analysis.reportList;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class ReportListModel extends BaseModel {

    @Override
    public void execute(final BaseObserver observer) {
        NetClient.getInstance().get("https://api.parent-app.example/hlzjz/api/v1/aiobserve/growth/report/" + (paramValues[0]==null?"":paramValues[0].toString()), null, observer, AnalysisReportBean.class);
    }
}
