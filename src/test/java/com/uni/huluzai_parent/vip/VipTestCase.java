package com.uni.huluzai_parent.vip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.pay.tool.WeChatPayTool;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uni.huluzai.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The membership and payment tests: open the membership centre as its callers do, find its fragments and views, and the
 * tests' own calls that stand in for the payment channels (pay an order on the server, install WeChat).
 */
public abstract class VipTestCase extends AppTestCase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void noPresetPayment() {
        PayTask.setNextResult(null);
    }

    /** Ends the activities a test brought up (they stay subscribed to the app's events while alive). */
    @After
    public void closeActivities() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finishing
            }
        }
        started.clear();
    }

    /** Opens /vip/VipActivity with this mode through the app's router and waits for the child header. */
    protected VipActivity openVip(String mode) {
        ParentRouterHelper.toVipDetail(mode);
        VipActivity vip = bringUp(VipActivity.class);
        waitUntil("the membership header", 5000, () -> text(vip, com.uni.huluzai_parent.R.id.vip_time_info).length() > 0);
        return vip;
    }

    /** Brings up the next activity the app started, which must be of this class. */
    protected <T extends Activity> T bringUp(Class<T> cls) {
        return bringUp(cls, nextStarted(cls));
    }

    protected <T extends Activity> T bringUp(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        return c.setup().get();
    }

    /** Rebuilds an activity brought up here as a configuration change does, its fragments restored from the saved state. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity) return (T) c.recreate().get();
        }
        throw new AssertionError("not brought up here");
    }

    /** The mode the next started VipActivity was asked for, or fails. */
    protected String nextVipMode() {
        return nextStarted(VipActivity.class).getStringExtra("mode");
    }

    /** The first fragment of this class anywhere in the activity, once it has a view. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        waitUntil(cls.getSimpleName(), 5000, () -> !fragments(activity, cls).isEmpty());
        return fragments(activity, cls).get(0);
    }

    /** Every fragment of this class in the activity (child fragments too) that has a view. */
    protected static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> cls) {
        List<T> out = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), cls, out);
        return out;
    }

    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> cls, List<T> out) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.getView() != null) out.add(cls.cast(f));
            collect(f.getChildFragmentManager().getFragments(), cls, out);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    protected static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Clicks the item at this position of a recycler view (laid out first). */
    protected static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The body the app sent with its last request to this path. */
    protected static JsonObject lastBody(String method, String path) {
        JsonObject last = null;
        for (JsonElement e : StandIn.requests()) {
            JsonObject r = e.getAsJsonObject();
            if (method.equals(r.get("method").getAsString()) && path.equals(r.get("path").getAsString())) last = r;
        }
        if (last == null) fail("no " + method + " " + path);
        return JsonParser.parseString(last.get("body").getAsString()).getAsJsonObject();
    }

    /** The paths of the app's requests whose path matches this pattern. */
    protected static List<String> paths(String method, String regex) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : StandIn.requests()) {
            JsonObject r = e.getAsJsonObject();
            String path = r.get("path").getAsString();
            if (method.equals(r.get("method").getAsString()) && path.matches(regex)) out.add(path);
        }
        return out;
    }

    /**
     * The test's own payment: runs the action that places an order, waits (without running the app's main thread, so
     * the app cannot get further meanwhile) until the order is on the server, and marks it paid there. Returns it.
     */
    protected static JsonObject payOrderPlacedBy(Runnable placeOrder) {
        int before = paths("POST", "/api/pay/v1/(wechat|alipay)/order").size();
        placeOrder.run();
        long end = System.currentTimeMillis() + 5000;
        while (paths("POST", "/api/pay/v1/(wechat|alipay)/order").size() == before) {
            if (System.currentTimeMillis() > end) fail("no order placed");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return StandIn.call("POST", "markPaid", "{}").getAsJsonObject();
    }

    /** Tries to pay an order that the app should have closed; returns the server's refusal. */
    protected static String payRefused(String orderId) {
        try {
            StandIn.call("POST", "markPaid", StandIn.map("orderId", orderId));
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
        fail("order " + orderId + " could still be paid");
        return null;
    }

    /** Alipay's cashier (the PayTask stand-in) answers this status next. */
    protected static void alipayAnswers(String status) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "");
        result.put("result", "");
        PayTask.setNextResult(result);
    }

    /**
     * WeChat coming back with a payment result: starts the app's WXPayEntryActivity with the intent WeChat sends (the
     * served SDK's PayResp in the extras, with the token and checksum its handleIntent checks).
     */
    protected void weChatReturns(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 638058496;
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        WXPayEntryActivity entry = bringUp(WXPayEntryActivity.class, intent);
        assertTrue("the WeChat result was not handled", entry.isFinishing());
    }

    /**
     * Runs the action that starts a WeChat payment and waits until the app has handed the order to the WeChat SDK: that
     * happens on a worker thread (WeChatPayTool.sendPayRequest), whose last step is a new payUid.
     */
    protected static void handToWeChat(Runnable pay) {
        Object before = payUid();
        pay.run();
        waitUntil("the order handed to WeChat", 5000, () -> payUid() != null && !payUid().equals(before));
    }

    private static Object payUid() {
        try {
            java.lang.reflect.Field f = WeChatPayTool.class.getDeclaredField("payUid");
            f.setAccessible(true);
            return f.get(WeChatPayTool.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes WeChat count as installed on the device (the app looks for its package). */
    protected void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // signed, but not by WeChat's certificate: the SDK will not hand it a payment
        wechat.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }
}
