/*
 * Robolectric tests open the cards screen through ParentRouterHelper, wait for its list to load by
 * idling the main looper, and then check two things: the query StandIn recorded for the cards
 * path, and the rows the RecyclerView binds. The helpers share one pattern: open builds the
 * activity from the intent nextStarted returns, await polls a condition, row forces a layout so
 * view holders exist, and choose drives a picker popup read from a private field. The tests cover
 * paging, a retry after a failed page, filtering and ordering, and what the use button does for
 * highlight and camera cards.
 */
package com.uni.huluzai_parent.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uni.baselib.view.popup.SinglePickerPopup;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.video.camera.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CardsActivityTest extends AppTestCase {

    /**
     * Routes with the given card type and screen type, then builds the activity from the intent
     * the router raised, so the router call has to come first.
     */
    private CardsActivity open(int cardType, int screenType) {
        ParentRouterHelper.toVipCard(cardType, screenType);
        return Robolectric.buildActivity(CardsActivity.class, nextStarted(CardsActivity.class)).setup().get();
    }

    /** The list's first load runs when the refresh animation has played. */
    private static void await(String what, java.util.function.BooleanSupplier condition) {
        // Each poll advances the main looper clock by 20 ms, so delayed callbacks such as the
        // refresh animation and response handling run before the condition is read again.
        waitUntil(what, 5000, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static RecyclerView list(CardsActivity page) {
        return page.findViewById(R.id.rv_card);
    }

    private static int rows(CardsActivity page) {
        return list(page).getAdapter().getItemCount();
    }

    private static View row(CardsActivity page, int position) {
        RecyclerView rv = list(page);
        // A RecyclerView only creates view holders for laid-out positions, and
        // findViewHolderForAdapterPosition returns null otherwise. The list is therefore measured
        // and laid out at 1080 by 4000 pixels, tall enough for every row these tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void choose(CardsActivity page, String popupField, int trigger, int position) {
        page.findViewById(trigger).performClick();
        // The popup is read from the activity's private field named by popupField, after the
        // trigger click above has opened it.
        SinglePickerPopup popup = ReflectionHelpers.getField(page, popupField);
        ((WheelPicker) popup.getContentView().findViewById(R.id.wp_single_picker_confirm)).setSelectedItemPosition(position);
        // Confirming applies the wheel's selected position to the page, which starts a new
        // first-page query.
        popup.getContentView().findViewById(R.id.tv_popup_single_picker_confirm).performClick();
    }

    @Test
    public void listsTheCardsByTypeAndOrderAPageOfFiveAtATime() {
        signIn("13800000006");
        CardsActivity page = open(0, 1);
        await("the first page", () -> rows(page) == 5);
        // Card type 0 sends no type parameter and screen type 1 becomes orderType=1, while
        // pageSize 5 matches the five rows awaited above.
        assertEquals("orderType=1&pageSize=5&pageNum=1&parentId=10006", StandIn.lastQuery("/hlzjz/api/card/v1/parent/10006/cards"));
        assertEquals("最新获得", text(page.getWindow().getDecorView(), R.id.tv_card_screen));
        View camera = row(page, 1);
        assertEquals("30分钟", text(camera, R.id.tv_item_card_num));
        assertEquals("还剩10分钟", text(camera, R.id.tv_item_card_num2));
        assertEquals("已使用", text(row(page, 3), R.id.tv_item_card_btn));
        assertTrue(text(row(page, 0), R.id.tv_item_card_content).endsWith("获得方式:每周免费赠送"));

        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_card);
        // Waiting for RefreshState.None keeps each new load from starting while the previous
        // refresh or load is still running.
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        // a next page that failed is asked for again, not skipped
        StandIn.fault("GET", "/hlzjz/api/card/v1/parent/10006/cards", 500, "{}", 1);
        refresh.autoLoadMore();
        await("the failed page", () -> toastText() != null && toastText().startsWith("服务器内部错误"));
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        // The retry must still ask for pageNum=2, and two more rows added to the first five give
        // the seven awaited.
        refresh.autoLoadMore();
        await("the second page", () -> rows(page) == 7);
        assertTrue(StandIn.lastQuery("/hlzjz/api/card/v1/parent/10006/cards").contains("pageNum=2"));
        assertEquals("已过期", text(row(page, 6), R.id.tv_item_card_btn));

        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        // Position 1 of the card-type wheel selects highlight cards, which adds type=1 and resets
        // to pageNum=1 while keeping orderType=1.
        choose(page, "cardPopup", R.id.tv_card_type, 1);
        await("the highlight cards", () -> rows(page) == 3);
        assertEquals("高光时刻生成卡", text(page.getWindow().getDecorView(), R.id.tv_card_type));
        assertEquals("orderType=1&type=1&pageSize=5&pageNum=1&parentId=10006", StandIn.lastQuery("/hlzjz/api/card/v1/parent/10006/cards"));

        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        // Position 1 of the screen wheel changes orderType to 2 and keeps type=1, so the same
        // three rows return with an expired card first.
        choose(page, "typePopup", R.id.tv_card_screen, 1);
        await("expiring first", () -> "已过期".equals(text(row(page, 0), R.id.tv_item_card_btn)));
        assertEquals("orderType=2&type=1&pageSize=5&pageNum=1&parentId=10006", StandIn.lastQuery("/hlzjz/api/card/v1/parent/10006/cards"));
        assertEquals(3, rows(page));
    }

    @Test
    public void aHighlightCardFiltersTheHomeFeedToLockedVideos() {
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home feed loads once before the card is used, so the later feed request can be told
        // apart by its lock filter query.
        await("the home feed", () -> StandIn.requested("GET", "/parent/api/v1/feed/106"));
        CardsActivity page = open(1, 1);
        await("the highlight cards", () -> rows(page) == 3);
        // Using a highlight card finishes the cards page at once, and the home screen then asks
        // for the feed with lockStatus=1&category=1.
        row(page, 0).findViewById(R.id.tv_item_card_btn_use).performClick();
        assertTrue(page.isFinishing());
        await("the locked videos", () -> {
            for (JsonElement e : StandIn.requests()) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("path").getAsString().equals("/parent/api/v1/feed/106") && r.get("query").getAsString().contains("lockStatus=1&category=1")) return true;
            }
            return false;
        });
        // MainActivity stays open, so the filtered feed is loaded into the existing home screen.
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aCameraCardOpensTheCameraAndAFailureStopsTheSpinner() {
        signIn("13800000006");
        CardsActivity page = open(2, 1);
        await("the camera cards", () -> rows(page) == 2);
        row(page, 0).findViewById(R.id.tv_item_card_btn_use).performClick();
        // Card type 2 lists camera cards, and using the first one starts CameraActivity, whose
        // intent nextStarted takes here.
        nextStarted(CameraActivity.class);
        assertTrue(page.isFinishing());

        // A 500 with an empty body on the first load must still end in a toast and a stopped
        // spinner under screen type 2.
        StandIn.fault("GET", "/hlzjz/api/card/v1/parent/10006/cards", 500, "", 1);
        CardsActivity failed = open(0, 2);
        await("the failure", () -> toastText() != null);
        SmartRefreshLayout refresh = failed.findViewById(R.id.refresh_card);
        await("the spinner stopped", () -> !refresh.isRefreshing());
    }
}
