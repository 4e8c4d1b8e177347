/*
 * Tests the AI report list and detail screens, with the web view shadowed so that a page load
 * reports its HTTP status. It covers the home tile's red point clearing once a report is read,
 * locked reports unlocked with an exchange card, and the empty state for a child with no reports.
 * rows, row, name, button and unread read the list's RecyclerView, so the assertions work by
 * adapter position.
 */
package com.uni.huluzai_parent.analysis;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.activity.webview.ShadowLoadingWebView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.analysis.reportDetail.AnalysisReportDetailActivity;
import com.uni.huluzai_parent.analysis.reportList.AnalysisReportListActivity;
import com.uni.huluzai_parent.growthalbum.GrowthTestCase;
import com.uni.huluzai_parent.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With ShadowLoadingWebView the detail page's load can be checked by its status code, not just by
 * the URL it was asked for.
 */
@Config(shadows = ShadowLoadingWebView.class)
public class AnalysisReportListActivityTest extends GrowthTestCase {

    private static final String ROUTE = "/parent/analysis/reportList/AnalysisReportListActivity";
    /**
     * The report id plus .html is appended to this base to form each detail page's URL.
     */
    private static final String REPORT_PAGE = "https://center.example/h5/aiobserve/report/";

    private static RecyclerView rows(AnalysisReportListActivity list) {
        return list.findViewById(R.id.report_list_recycler);
    }

    private static void awaitRows(AnalysisReportListActivity list, int count) {
        // Both the adapter count and the number of attached children must match. Otherwise the
        // rows may not be laid out yet, and findViewHolderForAdapterPosition would return null.
        waitUntil(count + " reports", 5000, () -> rows(list).getAdapter().getItemCount() == count && rows(list).getChildCount() == count);
    }

    private static View row(AnalysisReportListActivity list, int position) {
        // This throws a NullPointerException if the row has no view holder, so callers first wait
        // with awaitRows.
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.report_name)).getText().toString();
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.report_to_detail)).getText().toString();
    }

    private static boolean unread(View row) {
        // A visible report_point dot is what marks a report as unread.
        return row.findViewById(R.id.report_point).getVisibility() == View.VISIBLE;
    }

    @Test
    public void readingAReportClearsTheHomeRedPoint() {
        signIn("13810000101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        View redPoint = main.findViewById(R.id.iv_baby_function_ai_title);
        // The red point shows only after the home tab's requests have been answered, so the test
        // waits for it.
        waitUntilAdvancing("the AI red point", 5000, () -> redPoint.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.rl_baby_function_ai).performClick();
        ActivityController<AnalysisReportListActivity> listController =
                Robolectric.buildActivity(AnalysisReportListActivity.class, started(AnalysisReportListActivity.class)).setup();
        AnalysisReportListActivity list = listController.get();
        awaitRows(list, 2);
        assertEquals("2024年11月成长观察报告", name(row(list, 0)));
        assertTrue(unread(row(list, 0)));
        assertEquals("立即查看", button(row(list, 0)));
        assertEquals("2024年10月成长观察报告", name(row(list, 1)));
        assertFalse(unread(row(list, 1)));

        row(list, 0).performClick();
        Intent intent = started(AnalysisReportDetailActivity.class);
        assertEquals("2024年11月成长观察报告", intent.getStringExtra("name"));
        // Pausing the list stands for it going behind the detail screen, and resume later triggers
        // its reload.
        listController.pause();
        ActivityController<AnalysisReportDetailActivity> detail = Robolectric.buildActivity(AnalysisReportDetailActivity.class, intent).setup();
        WebView page = detail.get().findViewById(R.id.report_web_view);
        // The detail screen loads the report's page, named by report id 11302.
        assertEquals(REPORT_PAGE + "11302.html", shadowOf(page).getLastLoadedUrl());
        waitUntil("the report page", 5000, () -> ShadowLoadingWebView.status(REPORT_PAGE + "11302.html") != null);
        assertEquals(200, (int) ShadowLoadingWebView.status(REPORT_PAGE + "11302.html"));
        // The progress bar is hidden once the page has loaded with status 200.
        assertEquals(View.GONE, detail.get().findViewById(R.id.pb_ai_detail).getVisibility());

        // back: the detail and the list tell the home tab, which asks the server again
        detail.get().findViewById(com.uni.baselib.R.id.iv_about_back).performClick();
        assertTrue(detail.get().isFinishing());
        // The detail screen is torn down before the list resumes, in the order Android follows on
        // back.
        detail.pause().stop().destroy();
        listController.resume();
        waitUntil("the list to reload", 5000, () -> !unread(row(list, 0)));
        waitUntilAdvancing("the red point to clear", 5000, () -> redPoint.getVisibility() == View.GONE);
    }

    @Test
    public void lockedReportsUnlockWithAnAiCard() {
        signIn("13810000102");
        AnalysisReportListActivity list = open(ROUTE, AnalysisReportListActivity.class);
        awaitRows(list, 3);
        // segment-pay child: locked reports offer the exchange
        assertEquals("2024年12月成长观察报告", name(row(list, 0)));
        assertEquals("立即兑换", button(row(list, 0)));
        assertEquals("立即兑换", button(row(list, 1)));
        assertEquals("立即查看", button(row(list, 2)));

        row(list, 0).performClick();
        waitUntil("the unlocked report", 5000, () -> "立即查看".equals(button(row(list, 0))));
        // The unlock path carries the report id, then the child id.
        assertTrue(StandIn.requested("POST", "/hlzjz/api/v1/aiobserve/unlock/11313/11102"));
        assertTrue(unread(row(list, 0)));
        row(list, 0).performClick();
        assertEquals(REPORT_PAGE + "11313.html", started(AnalysisReportDetailActivity.class).getStringExtra("url"));

        // the only AI card is spent: the next one stays locked without asking the server to unlock it
        row(list, 1).performClick();
        waitUntil("the card check", 5000, () -> toastText() != null);
        assertEquals("您还未获得AI观察师兑换卡，敬请期待!", toastText());
        // No unlock request was made for the second report, and it still shows the exchange
        // button.
        assertFalse(StandIn.requested("POST", "/hlzjz/api/v1/aiobserve/unlock/11312/11102"));
        assertEquals("立即兑换", button(row(list, 1)));
    }

    @Test
    public void aChildWithoutReportsSeesNoData() {
        signIn("13810000103");
        AnalysisReportListActivity list = open(ROUTE, AnalysisReportListActivity.class);
        // Waits for this child's report request, then idles so its answer is applied before the
        // empty view is checked.
        waitUntil("the reports", 5000, () -> StandIn.requested("GET", "/hlzjz/api/v1/aiobserve/growth/report/11103"));
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.report_none).getVisibility());
        assertEquals(View.GONE, rows(list).getVisibility());
    }
}
