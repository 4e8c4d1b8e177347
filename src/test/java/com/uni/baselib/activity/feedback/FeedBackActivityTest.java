/*
 * Robolectric tests of the shared feedback screen, opened through ARouter with userType "2" after
 * signing in. They check the types loaded from the server, how a tapped type moves the highlight,
 * the character counter and the form's rules, and the JSON body StandIn records for the submit
 * path. They also check how a failed submit or a failed type load is shown, and that the parent
 * app's own feedback screen submits from its toolbar instead. Each test must call signIn before
 * openFeedback, since the posted userId comes from that login.
 */
package com.uni.baselib.activity.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.uni.baselib.R;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.feedback.ParentFeedBackActivity;
import com.uni.huluzai_parent.growthalbum.GrowthTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends GrowthTestCase {

    /**
     * Path the screen posts feedback to; StandIn.lastBody finds the newest body sent by method and
     * path, or null when none was sent.
     */
    private static final String SUBMIT = "/family/api/v1/feedback";

    /**
     * Routes to the screen, takes the intent ARouter asked Android to start, and builds the
     * activity with it. It then waits up to 5 s for the root layout to become visible, which
     * happens once the types arrive, and runs the main looper so the list rows get laid out.
     */
    private FeedBackActivity openFeedback() {
        ARouter.getInstance().build("/base/activity/feedback/FeedBackActivity").withString("userType", "2").navigation();
        FeedBackActivity feedback = bringUp(FeedBackActivity.class, started(FeedBackActivity.class));
        waitUntil("the feedback types", 5000, () -> feedback.findViewById(R.id.ll_feedback_root).getVisibility() == View.VISIBLE);
        idle();
        return feedback;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so this
     * needs the idle step in openFeedback first.
     */
    private static TextView chip(FeedBackActivity feedback, int position) {
        RecyclerView types = feedback.findViewById(R.id.rv_feedback);
        return types.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_feedback);
    }

    @Test
    public void typesLoadAndTheChosenTypeIsSubmitted() {
        signIn("13810000101");
        FeedBackActivity feedback = openFeedback();
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_vt_title)).getText().toString());
        assertEquals(3, ((RecyclerView) feedback.findViewById(R.id.rv_feedback)).getAdapter().getItemCount());
        assertEquals("问题反馈", chip(feedback, 0).getText().toString());
        // The first type starts out selected, shown in orange text, while unselected types use
        // 0xFF333333.
        assertEquals(0xFFFF911D, chip(feedback, 0).getCurrentTextColor());
        assertEquals("功能建议", chip(feedback, 1).getText().toString());
        View submit = feedback.findViewById(R.id.tv_feedback_submit);
        assertTrue("the submit button shows", submit.isShown() && submit.getHeight() > 0);

        chip(feedback, 1).performClick();
        idle();
        assertEquals(0xFFFF911D, chip(feedback, 1).getCurrentTextColor());
        assertEquals(0xFF333333, chip(feedback, 0).getCurrentTextColor());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加更多活动视频");
        // The counter shows length over the 140 limit; the typed sentence has 10 characters,
        // giving "10/140".
        assertEquals("10/140", ((TextView) feedback.findViewById(R.id.tv_feedback_num)).getText().toString());
        submit.performClick();
        waitUntil("the answer", 5000, () -> dialogText(R.id.tv_dialog_single_content) != null);
        assertEquals("提交成功！\n仔仔快马加鞭处理", dialogText(R.id.tv_dialog_single_content));
        JsonObject sent = StandIn.lastBody("POST", SUBMIT);
        // The second chip's value is 1, while the first chip sends 2 further below, so type values
        // are not list positions.
        assertEquals(1, sent.get("feedbackType").getAsInt());
        assertEquals("希望增加更多活动视频", sent.get("feedbackContext").getAsString());
        assertEquals("11001", sent.get("userId").getAsString());
        assertEquals("2", sent.get("userType").getAsString());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void formRulesAndFailures() {
        signIn("13810000101");
        FeedBackActivity feedback = openFeedback();
        View submit = feedback.findViewById(R.id.tv_feedback_submit);
        EditText text = feedback.findViewById(R.id.et_feedback);
        // An empty text shows a toast, and 141 characters, one over the limit, show another;
        // neither click posts anything.
        submit.performClick();
        assertEquals("请输入您的反馈", toastText());
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 141; i++) tooLong.append('字');
        text.setText(tooLong);
        submit.performClick();
        assertEquals("最多输入140个字", toastText());
        assertNull(StandIn.lastBody("POST", SUBMIT));

        // the preselected first type is sent with its own value
        text.setText("没有选类型");
        // The submit answers HTTP 500 this time, so the first click ends in the failure toast and
        // the second one gets through.
        StandIn.fault("POST", SUBMIT, 500, null, 1);
        submit.performClick();
        waitUntil("the failure", 5000, () -> "提交失败".equals(toastText()));
        submit.performClick();
        waitUntil("the answer", 5000, () -> dialogText(R.id.tv_dialog_single_content) != null);
        assertEquals(2, StandIn.lastBody("POST", SUBMIT).get("feedbackType").getAsInt());

        // types that cannot load: the message, and confirming leaves
        StandIn.fault("GET", "/family/api/v1/feedback/type", 200, "{\"code\":40070,\"msg\":\"反馈类型加载失败\",\"data\":null}", 1);
        ARouter.getInstance().build("/base/activity/feedback/FeedBackActivity").withString("userType", "2").navigation();
        FeedBackActivity failed = bringUp(FeedBackActivity.class, started(FeedBackActivity.class));
        waitUntil("the failure", 5000, () -> "反馈类型加载失败".equals(dialogText(R.id.tv_dialog_single_content)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        assertTrue(failed.isFinishing());
    }

    /**
     * In ParentFeedBackActivity the layout's submit button takes no height, and submitting goes
     * through the toolbar's right text.
     */
    @Test
    public void theAppsFeedbackScreenHasNoSecondSubmitButton() {
        signIn("13810000101");
        ARouter.getInstance().build("/parent/feedback/FeedbackActivity").navigation();
        ParentFeedBackActivity parent = bringUp(ParentFeedBackActivity.class, started(ParentFeedBackActivity.class));
        idle();
        assertEquals(0, parent.findViewById(R.id.tv_feedback_submit).getHeight());
        assertEquals("提交", ((ToolBarView) parent.findViewById(R.id.tbv_feedback)).rightTv.getText().toString());
    }
}
