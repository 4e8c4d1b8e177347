/*
 * Tests the package payment screen for schools paid by packages. VipActivity in segment mode
 * builds one tab per package type inside ll_seg_top, and each tab is a VipSegmentPaymentFragment
 * whose segType picks the packages it shows. The tests read the package grid, card counts,
 * validity text and price, pay with Alipay, and check that the order's buyType equals the page's
 * segType and that the purchase then appears as a payment record.
 */
package com.uni.huluzai_parent.vip.segment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.vip.VipActivity;
import com.uni.huluzai_parent.vip.VipTestCase;
import com.uni.huluzai_parent.vip.record.PaymentRecordActivity;
import com.uni.huluzai_parent.vip.segment.payment.VipSegmentPaymentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VipSegmentTest extends VipTestCase {

    /**
     * Builds the expected validity line from today plus the given days, ending with the day count
     * in brackets, e.g. validUntil(90) for the one-package default. Calendar.add on DAY_OF_YEAR
     * carries into the next year when needed.
     */
    private static String validUntil(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return "权益卡有效期至：" + new SimpleDateFormat("yyyy.MM.dd").format(c.getTime()) + "(" + days + "天)";
    }

    /**
     * Waits for a non-empty adapter, then lays the grid out so that
     * findViewHolderForAdapterPosition returns holders for the rows read.
     */
    private static RecyclerView packages(VipSegmentPaymentFragment page) {
        RecyclerView grid = page.getView().findViewById(R.id.rv_seg_product);
        waitUntil("the packages", 5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * Gives "count|description", where a super package lists its two cards on two lines.
     */
    private static String item(RecyclerView grid, int position) {
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        return text(item, R.id.tv_item_seg_product_num) + "|" + text(item, R.id.tv_item_product_des);
    }

    /**
     * Unlike the helper in PaymentTest, the amount comes first and the original price second.
     */
    private static String price(View v) {
        return text(v, R.id.price_text_info) + " " + text(v, R.id.price_text_des);
    }

    @Test
    public void superPackagesAreBoughtAndRecorded() {
        signIn("13800000904"); // a school paid by packages, with cameras: super, highlight and camera packages
        VipActivity vip = openVip("segment");
        assertEquals(3, ((ViewGroup) ((ViewGroup) vip.findViewById(R.id.ll_seg_top)).getChildAt(0)).getChildCount());
        VipSegmentPaymentFragment page = fragment(vip, VipSegmentPaymentFragment.class);
        // The first page opened for this school is the super page, with segType 9.
        assertEquals(9, page.segType);
        RecyclerView grid = packages(page);
        View v = page.getView();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("1|生成卡×10张\n时长卡×600分钟", item(grid, 0));
        assertEquals("3|生成卡×30张\n时长卡×1800分钟", item(grid, 1));
        assertEquals("×10", text(v, R.id.tv_num_seg_card_high));
        assertEquals("600分钟", text(v, R.id.tv_num_seg_card_camera));
        assertEquals(validUntil(90), text(v, R.id.pay_detail_top_tips));
        // One package costs 99 against 129. The three-package item costs 269 against 387, which is
        // 3 × 129, and raises validity from 90 to 180 days.
        assertEquals("￥99.00 原价129.00元", price(v));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item_seg_product).performClick();
        assertEquals("￥269.00 原价387.00元", price(v));
        assertEquals("在幼儿园开放视频监控时间段内，可连续观看监控直播1800分钟", text(v, R.id.tv_text_seg_card_camera));
        assertEquals(validUntil(180), text(v, R.id.pay_detail_top_tips));

        // the camera tab: see-baby time packages
        ((ViewGroup) ((ViewGroup) vip.findViewById(R.id.ll_seg_top)).getChildAt(0)).getChildAt(2).performClick();
        // A one-element array carries the found page out of the lambda, because a lambda can only
        // capture effectively final locals.
        VipSegmentPaymentFragment[] camera = new VipSegmentPaymentFragment[1];
        waitUntil("the camera page", 5000, () -> {
            // Several package pages can exist at once, so the camera page is picked by its segType
            // 8.
            for (VipSegmentPaymentFragment f : fragments(vip, VipSegmentPaymentFragment.class)) {
                if (f.segType == 8) camera[0] = f;
            }
            return camera[0] != null;
        });
        RecyclerView cameraGrid = packages(camera[0]);
        assertEquals(2, cameraGrid.getAdapter().getItemCount());
        assertEquals("1|时长卡×600分钟", item(cameraGrid, 0));
        // Camera packages carry no highlight cards, so that row is hidden.
        assertEquals(View.GONE, camera[0].getView().findViewById(R.id.rl_seg_card_high).getVisibility());
        assertEquals("￥69.00 原价89.00元", price(camera[0].getView()));

        // The pay taps go back to v, the super page, where the three-package item is still
        // selected, so the order below is 269 for product 9902.
        v.findViewById(R.id.pay_type_wx).performClick();
        v.findViewById(R.id.pay_now_btn).performClick();
        assertEquals("微信客户端未安装，请下载微信客户端", toastText());
        assertFalse(StandIn.requested("POST", "/api/pay/v1/wechat/order"));

        v.findViewById(R.id.pay_type_ali).performClick();
        alipayAnswers("9000");
        JsonObject order = payOrderPlacedBy(() -> v.findViewById(R.id.pay_now_btn).performClick());
        assertEquals(269.0, order.get("amount").getAsDouble(), 0.001);
        JsonObject body = lastBody("POST", "/api/pay/v1/alipay/order");
        // buyType 9 equals the super page's segType.
        assertEquals(9, body.get("buyType").getAsInt());
        assertEquals(9902, body.get("productId").getAsInt());
        assertEquals(1, body.get("quantity").getAsInt());
        assertEquals(904, body.get("childId").getAsInt());
        waitUntil("the success dialog", 5000, () -> "支付成功".equals(dialogText(R.id.tv_dialog_single_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        // Confirming the success dialog starts MainActivity and finishes the VIP screen.
        assertTrue(isClass(nextStartedActivity(), MainActivity.class));
        assertTrue(vip.isFinishing());

        // the purchase is a payment record now, priced to the cent as package schools show it
        openVip("segment").findViewById(R.id.tv_vt_right).performClick();
        RecyclerView records = bringUp(PaymentRecordActivity.class).findViewById(R.id.record_recycler);
        waitUntil("the records", 5000, () -> records.getAdapter().getItemCount() == 1);
        records.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        records.layout(0, 0, 1080, 1920);
        View row = records.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("至尊套餐 1份", text(row, R.id.payment_content));
        // The record shows one portion and the price with two decimals.
        assertEquals("￥269.00", text(row, R.id.price_text));
        assertEquals("爸爸", text(row, R.id.parent_name_text));
    }

    @Test
    public void schoolWithoutCamerasSellsHighlightPackagesOnly() {
        signIn("13800000906");
        VipActivity vip = openVip("segment");
        ViewGroup top = (ViewGroup) ((ViewGroup) vip.findViewById(R.id.ll_seg_top)).getChildAt(0);
        // A school without cameras gets a single tab that shows the single-title image.
        assertEquals(1, top.getChildCount());
        assertEquals(R.mipmap.seg_highlight_title_single, imageRes((ImageView) top.getChildAt(0)));
        VipSegmentPaymentFragment page = fragment(vip, VipSegmentPaymentFragment.class);
        assertEquals(7, page.segType);
        RecyclerView grid = packages(page);
        View v = page.getView();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("1|生成卡×10张", item(grid, 0));
        assertEquals(View.GONE, v.findViewById(R.id.rl_seg_card_camera).getVisibility());
        assertEquals("×10", text(v, R.id.tv_num_seg_card_high));
        assertEquals("￥39.00 原价49.00元", price(v));

        // No alipayAnswers call is made, so this attempt ends in a cancel; buyType 7 again equals
        // the page's segType.
        v.findViewById(R.id.pay_now_btn).performClick(); // the stand-in cashier answers "6001"
        waitUntil("the cancel message", 5000, () -> "支付已取消".equals(toastText()));
        assertEquals(7, lastBody("POST", "/api/pay/v1/alipay/order").get("buyType").getAsInt());
        waitUntil("the order's close", 5000, () -> !paths("POST", "/api/pay/v1/alipay/order/.+/close").isEmpty());

        // a turned screen rebuilds the package pages with their type
        for (VipSegmentPaymentFragment rebuilt : fragments(recreate(vip), VipSegmentPaymentFragment.class)) {
            assertEquals(7, rebuilt.segType);
        }
    }
}
