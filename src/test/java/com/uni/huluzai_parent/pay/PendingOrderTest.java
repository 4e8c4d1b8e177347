/*
 * Checks how MainActivity's start settles an order that was saved through PayLocalTool: it reads
 * the order's status on the channel that the saved flag names, then either closes the order there
 * or, if it was paid, only clears the local record. Each case signs in a different phone number,
 * stores the order, starts main and waits for the requests and for PayLocalTool.getOrder to return
 * null.
 */
package com.uni.huluzai_parent.pay;

import android.content.Intent;

import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.pay.tool.PayLocalTool;
import com.uni.huluzai_parent.vip.VipTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An order an earlier run left unfinished (stored by PayLocalTool for the current child) is settled when main starts. */
public class PendingOrderTest extends VipTestCase {

    private void startMain() {
        // Starts main from a plain explicit intent, not a route.
        bringUp(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @Test
    public void unpaidOrdersAreClosedThroughTheirOwnChannel() {
        signIn("13800000902");
        PayLocalTool.putOrder("WX202612010001", "w");
        startMain();
        // The "w" order must be read and closed through the WeChat paths only, with no Alipay
        // POST.
        waitUntil("the WeChat close", 5000, () -> StandIn.requested("POST", "/api/pay/v1/wechat/order/WX202612010001/close"));
        assertTrue(StandIn.requested("GET", "/api/pay/v1/wechat/order/WX202612010001/status"));
        assertTrue(paths("POST", "/api/pay/v1/alipay/.*").isEmpty());
        waitUntil("the local order cleared", 5000, () -> PayLocalTool.getOrder() == null);
        // Afterwards a payment attempt on that order must be refused as closed.
        assertTrue(payRefused("WX202612010001").contains("closed"));

        // A second account with the "a" flag must be closed through the Alipay path.
        signIn("13800000905");
        PayLocalTool.putOrder("ALI202612010001", "a");
        startMain();
        waitUntil("the Alipay close", 5000, () -> StandIn.requested("POST", "/api/pay/v1/alipay/order/ALI202612010001/close"));
        waitUntil("the local order cleared", 5000, () -> PayLocalTool.getOrder() == null);
    }

    @Test
    public void aPaidOrderIsOnlyForgotten() {
        signIn("13800000903");
        PayLocalTool.putOrder("ALI202601050001", "a");
        startMain();
        waitUntil("the local order cleared", 5000, () -> PayLocalTool.getOrder() == null);
        assertTrue(StandIn.requested("GET", "/api/pay/v1/alipay/order/ALI202601050001/status"));
        // A paid order gets a status read but no close on any channel, and a later payment refusal
        // does not mention closing.
        assertEquals(0, paths("POST", "/api/pay/v1/.*/close").size());
        assertFalse(payRefused("ALI202601050001").contains("closed"));
    }
}
