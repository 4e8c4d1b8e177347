/*
 * Drives the VIP payment screens end to end through VipTestCase helpers. Each test signs in a
 * numbered account, opens VipActivity in a named mode and waits for the plans or relatives to
 * load. It then taps pay with a chosen Alipay or WeChat answer and checks the posted order body,
 * the close or status requests that follow, the toasts and dialogs, and the current child's flags
 * and expiry dates once MainActivity is back. The static helpers read views by id into strings or
 * lists, so one assertEquals covers a whole screen state.
 */
package com.uni.huluzai_parent.vip.payment;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.pay.tool.PayLocalTool;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.VipActivity;
import com.uni.huluzai_parent.vip.VipTestCase;
import com.uni.huluzai_parent.vip.payment.impl.HighlightRenewDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.HighlightUpdateDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.SuperBabyDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.SuperRenewDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.VipHighlightNotMemberFragment;
import com.uni.huluzai_parent.vip.payment.impl.VipSuperNotMemberFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaymentTest extends VipTestCase {

    /**
     * inDays multiplies an int day count by this long, so the product is computed in long and
     * cannot overflow.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String ALI_ORDER = "/api/pay/v1/alipay/order";
    private static final String WX_ORDER = "/api/pay/v1/wechat/order";

    /**
     * Gives the local date the given number of days from now. The bean's expiry fields use dashes
     * and the on-screen text uses dots, so callers pass the pattern, e.g. inDays(31, "yyyy.MM.dd")
     * for a one-month plan bought today.
     */
    private static String inDays(int days, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + days * DAY));
    }

    /** The payment screen of this class once its plans (or, for the add-on screens, its relatives) have loaded. */
    private static View payScreen(VipActivity vip, Class<? extends VipPaymentBaseFragment> cls, boolean plans) {
        View v = fragment(vip, cls).getView();
        // With plans true it waits for the third price slot, the last of the three, to get text.
        // The upgrade and add-on screens are opened with false, so it waits for a non-empty
        // relatives adapter instead.
        waitUntil("the plans", 5000, () -> plans ? text(v, R.id.product_price_03).length() > 0
                : ((RecyclerView) v.findViewById(R.id.see_baby_people)).getAdapter().getItemCount() > 0);
        return v;
    }

    private static List<String> slots(View v, int id1, int id2, int id3) {
        return Arrays.asList(text(v, id1), text(v, id2), text(v, id3));
    }

    private static List<String> prices(View v) {
        return slots(v, R.id.product_price_01, R.id.product_price_02, R.id.product_price_03);
    }

    private static String price(View v) {
        return text(v, R.id.price_text_des) + " " + text(v, R.id.price_text_info);
    }

    /** Names and check marks of the relatives grid, e.g. "爸爸+" (checked), "妈妈-", "奶奶x" (cannot be chosen). */
    private static List<String> relatives(View v) {
        RecyclerView list = v.findViewById(R.id.see_baby_people);
        // The grid is laid out first because findViewHolderForAdapterPosition gives null for
        // positions that have not been laid out, and the loop would then fail on its first item.
        clickable(list);
        String[] out = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < out.length; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            CheckBox box = item.findViewById(R.id.select_people_checkbox);
            // A disabled box is reported as x whatever its check state, so x wins over + and -.
            out[i] = text(item, R.id.select_people_name) + (!box.isEnabled() ? "x" : box.isChecked() ? "+" : "-");
        }
        return Arrays.asList(out);
    }

    private static void clickable(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Builds an expected relativeIds array. Gson's JsonArray equality compares elements in order,
     * so ids must be listed in the order the app sends them.
     */
    private static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(id);
        return a;
    }

    /**
     * Passing null for relativeIds asserts that the member is absent. Gson's JsonObject.get gives
     * null only for a missing member, while a JSON null would give JsonNull and fail.
     * vipSnapshotString must be empty in every order checked here.
     */
    private static void assertOrder(JsonObject body, int buyType, int productId, int quantity, int childId, JsonArray relativeIds) {
        assertEquals(buyType, body.get("buyType").getAsInt());
        assertEquals(productId, body.get("productId").getAsInt());
        assertEquals(quantity, body.get("quantity").getAsInt());
        assertEquals(childId, body.get("childId").getAsInt());
        assertEquals("", body.get("vipSnapshotString").getAsString());
        assertEquals(relativeIds, body.get("relativeIds"));
    }

    /** Waits for the success dialog with this text and confirms it; the app reloads the children and goes to main. */
    private LoginBean.ChildListBean confirmSuccess(String message) {
        waitUntil(message, 5000, () -> message.equals(dialogText(R.id.tv_dialog_single_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        bringUpMain();
        return ChildUtils.getCurChild();
    }

    private void bringUpMain() {
        nextStarted(MainActivity.class);
    }

    /**
     * Returns the id of the latest close. "/api/pay/v1/alipay/order/<id>/close" splits on "/" into
     * an empty string, api, pay, v1, alipay, order, id and close, so index 6 is the id, and the
     * WeChat path has the same depth. Taking the last entry lets a second close yield the newer
     * order.
     */
    private static String closedOrder(String channelPath) {
        waitUntil("the order's close", 5000, () -> !paths("POST", channelPath + "/.+/close").isEmpty());
        List<String> closed = paths("POST", channelPath + "/.+/close");
        return closed.get(closed.size() - 1).split("/")[6];
    }

    @Test
    public void highlightPlansAndAlipayCancelClosesTheOrder() {
        signIn("13800000905");
        View v = payScreen(openVip("no-super-pay"), VipHighlightNotMemberFragment.class, true);
        assertEquals("开通高光权益后，全家尊享宝宝的高光时刻推送服务。", text(v, R.id.pay_detail_top_tips));
        assertEquals(Arrays.asList("1个月", "3个月", "12个月"), slots(v, R.id.product_name_01, R.id.product_name_02, R.id.product_name_03));
        assertEquals(Arrays.asList("30", "80", "288"), prices(v));
        // The per-month notes are price divided by months: 30/1 = 30, 80/3 ≈ 26.67 and 288/12 =
        // 24.
        assertEquals(Arrays.asList("折合¥30/月", "折合¥26.67/月", "折合¥24/月"), slots(v, R.id.product_des_01, R.id.product_des_02, R.id.product_des_03));
        assertEquals("开通时长1个月30元 ¥30", price(v));
        // Picking the second plan changes the total, and product 9102 in the order below is that
        // plan.
        v.findViewById(R.id.product_item_02).performClick();
        assertEquals("开通时长3个月80元 ¥80", price(v));

        v.findViewById(R.id.pay_now_btn).performClick(); // Alipay is the default; the stand-in cashier answers "6001"
        waitUntil("the cancel message", 5000, () -> "支付已取消".equals(toastText()));
        assertOrder(lastBody("POST", ALI_ORDER), 1, 9102, 1, 905, null);
        String orderId = closedOrder(ALI_ORDER);
        // The cancelled order is closed, so paying it afterwards is refused with a message
        // containing closed, and the locally kept order is dropped as well.
        assertTrue(payRefused(orderId).contains("closed"));
        waitUntil("the local order cleared", 5000, () -> PayLocalTool.getOrder() == null);
    }

    @Test
    public void alipayPaidOrderIsCheckedAndGrantsTheMembership() {
        signIn("13800000905");
        View v = payScreen(openVip("no-super-pay"), VipHighlightNotMemberFragment.class, true);

        // the cashier says paid but the server has no payment: the status check says so
        alipayAnswers("9000");
        v.findViewById(R.id.pay_now_btn).performClick();
        waitUntil("the unpaid message", 5000, () -> "订单未支付".equals(toastText()));
        // An unpaid status is not handled as a cancel, so no close request is sent, unlike the
        // 6001 path.
        assertTrue(paths("POST", ALI_ORDER + "/.+/close").isEmpty());

        alipayAnswers("9000");
        // payOrderPlacedBy returns the order JSON placed by the click, and its id must appear in
        // the status path checked next.
        String orderId = payOrderPlacedBy(() -> v.findViewById(R.id.pay_now_btn).performClick()).get("id").getAsString();
        LoginBean.ChildListBean child = confirmSuccess("权益开通成功");
        assertTrue(StandIn.requested("GET", ALI_ORDER + "/" + orderId + "/status"));
        assertTrue(child.getHighlightFlag());
        // The default first plan is one month, and the expiry lands 31 days out, both in the child
        // bean and on the info page.
        assertEquals(inDays(31, "yyyy-MM-dd"), child.getHighLightExpireTime());
        assertEquals("高光权益到期：" + inDays(31, "yyyy.MM.dd"), text(openVip("no-super-info"), R.id.vip_time_info));
    }

    @Test
    public void orderRefusedByTheServerShowsItsMessage() {
        signIn("13800000905");
        View v = payScreen(openVip("no-super-pay"), VipHighlightNotMemberFragment.class, true);
        // The order request answers HTTP 200 with an error code in the body, so the app reports
        // the body's msg.
        StandIn.fault("POST", ALI_ORDER, 200, "{\"code\":40915,\"msg\":\"购买数量有误\",\"data\":null}", 1);
        alipayAnswers("9000");
        v.findViewById(R.id.pay_now_btn).performClick();
        waitUntil("the server's message", 5000, () -> "购买数量有误".equals(toastText()));
        // The order never came back, so nothing is stored locally and no status check runs.
        assertTrue(PayLocalTool.getOrder() == null);
        assertTrue(paths("GET", ALI_ORDER + "/.+/status").isEmpty());
    }

    @Test
    public void superPlansFollowTheChosenRelativesAndWeChatPays() {
        signIn("13800000901");
        View v = payScreen(openVip("not-member-pager"), VipSuperNotMemberFragment.class, true);
        waitUntil("the relatives", 5000, () -> ((RecyclerView) v.findViewById(R.id.see_baby_people)).getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("爸爸+", "妈妈-", "奶奶-"), relatives(v));
        // Prices follow the number of checked relatives: one seat costs 60 for a month, and two
        // seats cost 110, less than 2 × 60.
        assertEquals(Arrays.asList("60", "168", "588"), prices(v));
        assertEquals("授权1个账号，时长1个月60元 ¥60", price(v));
        clickItem(v.findViewById(R.id.see_baby_people), 1);
        assertEquals(Arrays.asList("110", "308", "1068"), prices(v));
        assertEquals("授权2个账号，时长1个月110元 ¥110", price(v));

        v.findViewById(R.id.pay_type_wx).performClick();
        v.findViewById(R.id.pay_now_btn).performClick();
        // The WeChat client check runs before any order is placed, so the toast appears and
        // nothing is posted.
        assertEquals("微信客户端未安装，请下载微信客户端", toastText());
        assertFalse(StandIn.requested("POST", WX_ORDER));

        installWeChat();
        handToWeChat(() -> payOrderPlacedBy(() -> v.findViewById(R.id.pay_now_btn).performClick()));
        // buyType 2 carries the default first plan with two seats, and relativeIds lists both
        // checked relatives in grid order.
        assertOrder(lastBody("POST", WX_ORDER), 2, 9204, 1, 901, ids(10901, 10909));
        weChatReturns(0, null);
        LoginBean.ChildListBean child = confirmSuccess("权益开通成功");
        assertTrue(child.getMonitorFlag());
        assertEquals(inDays(31, "yyyy-MM-dd"), child.getMonitorExpireTime());
        assertEquals(child.getMonitorExpireTime(), child.getHighLightExpireTime());
    }

    @Test
    public void choosingRelativesWhenThePlansFailedKeepsTheScreen() {
        signIn("13800000901");
        StandIn.fault("GET", "/app/api/v1/right/monthly/products", 200, "{\"code\":40001,\"msg\":\"套餐加载失败\",\"data\":null}", 2);
        View v = fragment(openVip("not-member-pager"), VipSuperNotMemberFragment.class).getView();
        waitUntil("the relatives", 5000, () -> ((RecyclerView) v.findViewById(R.id.see_baby_people)).getAdapter().getItemCount() == 3);
        waitUntil("the failed plans", 5000, () -> "套餐加载失败".equals(toastText()));
        // Toggling a relative still works with no plans: the second box becomes checked, the
        // screen stays open and the price slot stays empty.
        clickItem(v.findViewById(R.id.see_baby_people), 1);
        assertEquals(Arrays.asList("爸爸+", "妈妈+", "奶奶-"), relatives(v));
        assertEquals("", text(v, R.id.product_price_01));
    }

    @Test
    public void weChatCancelOrFailureClosesTheOrder() {
        signIn("13800000902");
        installWeChat();
        View v = payScreen(openVip("highlight-renew"), HighlightRenewDetailPayFragment.class, true);
        assertEquals("已购买高光权益，全家共享，可续费咯～", text(v, R.id.pay_detail_top_tips));
        assertEquals("续费时长1个月30元 ¥30", price(v));
        assertEquals("折合¥30/月", text(v, R.id.product_des_01));
        v.findViewById(R.id.pay_type_wx).performClick();

        handToWeChat(() -> v.findViewById(R.id.pay_now_btn).performClick());
        assertOrder(lastBody("POST", WX_ORDER), 3, 9101, 1, 902, null);
        // WeChat code -2 is a user cancel, which shows the cancel toast and closes the order.
        weChatReturns(-2, null);
        assertEquals("支付已取消", toastText());
        String cancelled = closedOrder(WX_ORDER);
        assertTrue(payRefused(cancelled).contains("closed"));

        handToWeChat(() -> v.findViewById(R.id.pay_now_btn).performClick());
        // For code -1 the toast shows the text passed along with the result, not a fixed message.
        weChatReturns(-1, "签名错误");
        assertEquals("签名错误", toastText());
        // The cancel and the failure each close their own order, so the count must reach two
        // before the newer id is read.
        waitUntil("the second close", 5000, () -> paths("POST", WX_ORDER + "/.+/close").size() == 2);
        String failed = closedOrder(WX_ORDER);
        assertFalse(failed.equals(cancelled));
        assertTrue(payRefused(failed).contains("closed"));

        // WeChat says paid, the server does not know the payment: the status check says so and nothing is closed
        handToWeChat(() -> v.findViewById(R.id.pay_now_btn).performClick());
        weChatReturns(0, null);
        waitUntil("the unpaid message", 5000, () -> "订单未支付".equals(toastText()));
        // The count stays at two because an unpaid status after a success answer never closes the
        // order.
        assertEquals(2, paths("POST", WX_ORDER + "/.+/close").size());
    }

    @Test
    public void superRenewalAsksBeforeChangingTheSeats() {
        signIn("13800000903");
        View v = payScreen(openVip("supper-renew"), SuperRenewDetailPayFragment.class, true);
        assertEquals("您已享用至尊权益，可续费咯～", text(v, R.id.pay_detail_top_tips));
        assertEquals(View.VISIBLE, v.findViewById(R.id.see_baby_tips).getVisibility());
        // A renewal starts with the relatives who already hold seats checked, so prices start at
        // the two-seat rates.
        assertEquals(Arrays.asList("爸爸+", "奶奶+"), relatives(v));
        assertEquals(Arrays.asList("110", "308", "1068"), prices(v));
        assertEquals("授权2个账号，时长1个月110元 ¥110", price(v));
        clickItem(v.findViewById(R.id.see_baby_people), 1);
        assertEquals(Arrays.asList("60", "168", "588"), prices(v));
        v.findViewById(R.id.product_item_03).performClick();
        assertEquals("授权1个账号，时长12个月588元 ¥588", price(v));

        // Dropping a seat on renewal asks for confirmation first, and no order is posted until the
        // confirm button is clicked.
        v.findViewById(R.id.pay_now_btn).performClick();
        assertEquals("取消的名额将在续费月份中生效，请确认是否更改续费名额？", dialogText(R.id.tv_dialog_multi_content));
        assertFalse(StandIn.requested("POST", ALI_ORDER));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_multi_confirm).performClick();
        waitUntil("the cancel message", 5000, () -> "支付已取消".equals(toastText()));
        // buyType 4 carries the 12-month single-seat product 9203 and only the relative still
        // checked.
        assertOrder(lastBody("POST", ALI_ORDER), 4, 9203, 1, 903, ids(10903));
    }

    @Test
    public void upgradeSellsSeatsUntilTheHighlightExpiry() {
        signIn("13800000902"); // highlight for 40 more days: two 31-day months of seats
        View v = payScreen(openVip("highlight-update"), HighlightUpdateDetailPayFragment.class, false);
        assertEquals("升级至尊权益服务，增加多个看看宝宝权限，与家人同看。", text(v, R.id.pay_detail_top_tips));
        assertEquals("高光权益到期时间：" + inDays(40, "yyyy.MM.dd"), text(v, R.id.vip_expire_time_text));
        // The upgrade screen hides the first plan slot and prices per seat: 20 for one seat and 40
        // for two.
        assertEquals(View.GONE, v.findViewById(R.id.product_item_01).getVisibility());
        assertEquals(Arrays.asList("爸爸+", "妈妈-"), relatives(v));
        assertEquals("授权1个账号20元 ¥20", price(v));
        clickItem(v.findViewById(R.id.see_baby_people), 1);
        assertEquals("授权2个账号40元 ¥40", price(v));

        alipayAnswers("9000");
        assertEquals(40.0, payOrderPlacedBy(() -> v.findViewById(R.id.pay_now_btn).performClick()).get("amount").getAsDouble(), 0.001);
        // buyType 5 with quantity 4 matches two chosen relatives times the two months named on the
        // sign-in line.
        assertOrder(lastBody("POST", ALI_ORDER), 5, 9301, 4, 902, ids(10902, 10909));
        LoginBean.ChildListBean child = confirmSuccess("权益升级成功");
        assertTrue(child.getMonitorFlag());
        // The upgrade sets the monitor expiry to the existing highlight expiry, not to a date a
        // month out.
        assertEquals(child.getHighLightExpireTime(), child.getMonitorExpireTime());
    }

    @Test
    public void seeBabyAddOnSellsSeatsToTheOthers() {
        signIn("13800000903");
        VipActivity vip = openVip("supper-info");
        vip.findViewById(R.id.right_title_tab).performClick();
        View v = payScreen(vip, SuperBabyDetailPayFragment.class, false);
        assertEquals("还不够看？增加多个看看宝宝名额，与亲友同看。", text(v, R.id.pay_detail_top_tips));
        assertEquals("服务到期时间：" + inDays(40, "yyyy.MM.dd"), text(v, R.id.vip_expire_time_text));
        // Relatives who already have see-baby are disabled; the one without it starts checked.
        assertEquals(Arrays.asList("爸爸x", "妈妈+", "奶奶x"), relatives(v));
        assertEquals("授权1个名额20元 ¥20", price(v));

        alipayAnswers("9000");
        payOrderPlacedBy(() -> v.findViewById(R.id.pay_now_btn).performClick());
        assertOrder(lastBody("POST", ALI_ORDER), 6, 9301, 2, 903, ids(10909));
        confirmSuccess("权益开通成功");

        // every relative has see-baby now: nothing left to sell
        VipActivity again = openVip("supper-info");
        again.findViewById(R.id.right_title_tab).performClick();
        View all = fragment(again, SuperBabyDetailPayFragment.class).getView();
        // Once every relative has see-baby the tips text changes and the pay bar is hidden, so
        // waiting on the text shows the relatives have loaded.
        waitUntil("the relatives", 5000, () -> "壕，亲友的看看宝宝权限已全部开通～".equals(text(all, R.id.pay_detail_top_tips)));
        assertEquals(View.GONE, all.findViewById(R.id.pay_bottom_layout).getVisibility());
    }
}
