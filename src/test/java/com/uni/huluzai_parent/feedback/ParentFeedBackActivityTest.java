/*
 * Robolectric tests for the feedback screen: the feedback types loaded when it opens, choosing a
 * type, the 140-character text limit, submitting, and the failure paths. The screen is opened by
 * route through PersonTestCase's open. Submit is the right-hand text in its title bar. Each
 * submission is checked through the JSON body StandIn last received for the feedback endpoint.
 */
package com.uni.huluzai_parent.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.person.PersonTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParentFeedBackActivityTest extends PersonTestCase {

    private static final String ROUTE = "/parent/feedback/FeedbackActivity";
    private static final String SUBMIT = "/hlzjz/api/v1/feedback";

    private static TextView row(RecyclerView rv, int position) {
        // Rows are looked up by adapter position, so they must already be bound. The checked type
        // carries a right-hand drawable.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_feedback);
    }

    private ParentFeedBackActivity openWithTypes() {
        signIn("13800000071");
        ParentFeedBackActivity screen = open(ROUTE, ParentFeedBackActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv_feedback);
        // The adapter plus a bound third row is the sign that the types have loaded.
        waitUntil("the feedback types", 5000, () -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(2) != null);
        return screen;
    }

    private static void submit(ParentFeedBackActivity screen) {
        screen.findViewById(R.id.tbv_feedback).findViewById(R.id.tv_vt_right).performClick();
    }

    @Test
    public void chooseATypeTypeTextAndSubmit() {
        ParentFeedBackActivity screen = openWithTypes();
        RecyclerView rv = screen.findViewById(R.id.rv_feedback);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_feedback_root).getVisibility());
        assertEquals("问题反馈", row(rv, 0).getText().toString());
        // The first type is checked as soon as the types load.
        assertNotNull(row(rv, 0).getCompoundDrawables()[2]);
        assertEquals("功能建议", row(rv, 1).getText().toString());

        row(rv, 1).performClick();
        idle();
        // Tapping another type moves the mark, so only one row holds it at a time.
        assertNull(row(rv, 0).getCompoundDrawables()[2]);
        assertNotNull(row(rv, 1).getCompoundDrawables()[2]);
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        // The counter shows the typed length over the limit: eight characters give 8/140.
        assertEquals("8/140", ((TextView) screen.findViewById(R.id.tv_feedback_num)).getText().toString());
        submit(screen);

        waitUntil("the success dialog", 5000, () -> "提交成功！\n仔仔快马加鞭处理".equals(dialogText(R.id.tv_dialog_single_content)));
        JsonObject sent = StandIn.lastBody("POST", SUBMIT);
        // The sent type is the server's value for the tapped row, not its position: the second row
        // sends 1, while the first row sends 2 in the next test.
        assertEquals(1, sent.get("feedbackType").getAsInt());
        assertEquals("希望增加夜间模式", sent.get("feedbackContext").getAsString());
        assertEquals("10071", sent.get("userId").getAsString());
        assertEquals("2", sent.get("userType").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void textRulesDefaultTypeAndFailures() {
        ParentFeedBackActivity screen = openWithTypes();
        EditText et = screen.findViewById(R.id.et_feedback);

        submit(screen);
        assertEquals("请输入您的反馈", toastText());
        StringBuilder longText = new StringBuilder();
        // 141 characters, one over the limit. The counter still shows 141/140, but submit only
        // toasts and sends nothing.
        for (int i = 0; i < 141; i++) longText.append('字');
        et.setText(longText);
        assertEquals("141/140", ((TextView) screen.findViewById(R.id.tv_feedback_num)).getText().toString());
        submit(screen);
        assertEquals("最多输入140个字", toastText());
        assertFalse(StandIn.requested("POST", SUBMIT));

        // Submitted without a tap, the feedback carries the first (checked) type.
        et.setText("视频加载慢");
        // The feedback POST fails with status 500. The typed text is kept so it can be sent again,
        // and the second submit succeeds.
        StandIn.fault("POST", SUBMIT, 500, "", 1);
        submit(screen);
        waitUntil("the failure toast", 5000, () -> "提交失败".equals(toastText()));
        assertEquals("视频加载慢", et.getText().toString());
        submit(screen);
        waitUntil("the success dialog", 5000, () -> dialogText(R.id.tv_dialog_single_content) != null);
        assertEquals(2, StandIn.lastBody("POST", SUBMIT).get("feedbackType").getAsInt());
    }

    @Test
    public void typesThatFailToLoadCloseTheScreen() {
        signIn("13800000071");
        // The types request answers HTTP 200 with an error code in its body. Its message is shown
        // in a dialog, the form stays hidden, and confirming closes the screen.
        StandIn.fault("GET", "/hlzjz/api/v1/feedback/type", 200, "{\"code\":40023,\"msg\":\"反馈功能维护中\",\"data\":null}", 1);
        ParentFeedBackActivity screen = open(ROUTE, ParentFeedBackActivity.class);
        waitUntil("the failure dialog", 5000, () -> "反馈功能维护中".equals(dialogText(R.id.tv_dialog_single_content)));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_feedback_root).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        assertTrue(screen.isFinishing());
    }
}
