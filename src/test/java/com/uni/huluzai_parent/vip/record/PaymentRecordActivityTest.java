/*
 * Checks the payment record list opened from the VIP screen's right title button. For the current
 * child each row shows payer, content, price, pay time and a divider, and an account with no
 * payments shows the empty layout in place of the list.
 */
package com.uni.huluzai_parent.vip.record;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.VipTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PaymentRecordActivityTest extends VipTestCase {

    private PaymentRecordActivity openRecords(String mode) {
        openVip(mode).findViewById(R.id.tv_vt_right).performClick();
        return bringUp(PaymentRecordActivity.class);
    }

    /**
     * Joins a row's four texts and whether its divider is visible with "|", so one string pins
     * down a whole row.
     */
    private static String row(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return text(item, R.id.parent_name_text) + "|" + text(item, R.id.payment_content) + "|" + text(item, R.id.price_text)
                + "|" + text(item, R.id.pay_time) + "|" + (item.findViewById(R.id.div_line).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recordsListTheChildsPaymentsNewestFirst() {
        signIn("13800000903");
        PaymentRecordActivity records = openRecords("supper-info");
        RecyclerView list = records.findViewById(R.id.record_recycler);
        waitUntil("the records", 5000, () -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Lays the list out so that holders exist for both rows before row reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The later payment comes first, and only the last row hides its divider.
        assertEquals("奶奶|续费高光权益 3个月|￥80|2026.02.01|true", row(list, 0));
        assertEquals("爸爸|至尊权益 1个月 2人|￥110|2026.01.05|false", row(list, 1));
    }

    @Test
    public void noPaymentsShowTheEmptyState() {
        signIn("13800000901");
        PaymentRecordActivity records = openRecords("not-member-pager");
        waitUntil("the empty state", 5000, () -> records.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.record_recycler).getVisibility());
    }
}
