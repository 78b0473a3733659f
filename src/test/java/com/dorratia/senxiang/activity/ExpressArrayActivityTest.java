/*
 * Tests the screen for a batch of scanned waybills in its two modes, set by the status extra.
 * Status 1 has a shared first row for stall, goods category and company, then one row per code
 * with destination, weight and price, and ends in a collection request. Status 0 has one row per
 * code with only a weight, and edits existing orders. Helpers type weights past the debounce,
 * answer select dialogs, and find stored orders by outNo in the backend's orders table.
 */
package com.dorratia.senxiang.activity;

import static com.dorratia.senxiang.activity.ScreenSupport.text;
import static com.dorratia.senxiang.activity.ScreenSupport.decode;
import static com.dorratia.senxiang.activity.ScreenSupport.row;
import static testsupport.Backend.tap;
import static com.dorratia.senxiang.activity.ScreenSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.CollectorBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Backend;

/** Scanned waybills: collected from a stall (status 1), or their weights edited (status 0). */
@RunWith(RobolectricTestRunner.class)
public class ExpressArrayActivityTest {
    /**
     * Started per test and read back through getTable to check what the screen stored.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
        // Scanning from this screen goes through CaptureActivity, whose static callback is cleared
        // so it cannot leak into later tests.
        CaptureActivity.resultCallback = null;
    }

    private static ExpressArrayActivity open(int status, String... codes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressArrayActivity.class)
                .putExtra("codes_result", codes).putExtra("status", status);
        // Building with setup() runs the full lifecycle, so the screen starts loading rows for the
        // given codes right away.
        return Robolectric.buildActivity(ExpressArrayActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler);
    }

    /** Types a weight into a row and lets the 500 ms debounce pass. */
    private static void weigh(RecyclerView list, int position, String weight) {
        ((EditText) row(list, position).findViewById(R.id.edt_weight)).setText(weight);
        // Without the pause, the debounced handler would not have run and the weight would not
        // reach the row's data.
        pass(500);
    }

    /** Picks an entry of the select dialog that a tap opened, and confirms it. */
    private static void choose(String what, int position) {
        // Waiting for a showing dialog that contains tv_select_remark tells the select dialog
        // apart from any earlier dialog still reported as latest.
        Backend.until(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_remark) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(row(dialog.findViewById(R.id.recycler), position));
        tap(dialog.findViewById(R.id.btn_confirm));
        // Confirming closes the dialog; a dialog still showing would mean the pick was not taken.
        assertFalse(dialog.isShowing());
    }

    private JsonObject order(String outNo) {
        for (JsonElement e : server.getTable("orders")) {
            // Rows without outNo compare against null and never match; the first matching row is
            // returned, or null if none matches.
            if (outNo.equals(e.getAsJsonObject().has("outNo") ? e.getAsJsonObject().get("outNo").getAsString() : null)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void scanToCollectFromAStall() {
        ExpressArrayActivity activity = open(1, "YT9001");
        RecyclerView list = list(activity);
        // In status 1 the count is one more than the codes: the shared first row plus one row per
        // code.
        Backend.until("the scanned row", () -> list.getAdapter().getItemCount() == 2);

        // one more code through the scanner
        tap(activity.findViewById(R.id.iv_scan));
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scanner is built from the very intent this screen launched, and its decoded code
        // comes back as a new row, taking the count to 3.
        decode(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get(), "YT9002");
        Backend.until("the second row", () -> list.getAdapter().getItemCount() == 3);

        // stall: the picker of market gates, then its result
        tap(row(list, 0).findViewById(R.id.bar_number));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchStallActivity.class.getName(), picker.intent.getComponent().getClassName());
        // This screen asks the stall picker for map 3 and passes an id extra along.
        assertEquals(3, picker.intent.getIntExtra("map", -1));
        assertTrue(picker.intent.hasExtra("id"));
        CollectorBean stall = new CollectorBean();
        stall.setId(11);
        stall.setBsId(11);
        stall.setMarketId(1);
        stall.setGateId(101);
        stall.setFloorName("1楼");
        stall.setGateName("A101");
        // The picked stall supplies the bsId 11 later found on the stored order.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result_model", stall));
        assertEquals("1楼A101", text(row(list, 0), R.id.tv_house_number));

        tap(row(list, 0).findViewById(R.id.bar_article));
        // Category entry 1 is shown as 鞋帽 and is stored as goodsTypeId 2.
        choose("the article categories", 1);
        assertEquals("鞋帽", text(row(list, 0), R.id.tv_goods));
        tap(row(list, 0).findViewById(R.id.bar_logistics_type));
        // Company entry 0 is shown as 中通 and stored as deliveryNo ZT.
        choose("the companies", 0);
        assertEquals("中通", text(row(list, 0), R.id.tv_logistics_company_name));

        // destination, then weight and its price, per code
        for (int position = 1; position <= 2; position++) {
            tap(row(list, position).findViewById(R.id.bar_location));
            // The confirm button is enabled only once district data has loaded, so tapping earlier
            // would pick nothing.
            Backend.until("the districts", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).isEnabled());
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            // Confirming with the wheels untouched takes the first entry at each level, giving
            // 北京市北京市东城区.
            assertEquals("北京市北京市东城区", text(row(list, position), R.id.tv_location));
        }
        weigh(list, 1, "2");
        // The price comes back after the weight is sent, so the test waits for it: weight 2 shows
        // 10.00, and weight 3 below shows 12.00.
        Backend.until("the price", () -> "10.00".equals(text(row(list, 1), R.id.edt_price)));

        // the second code has no weight yet: the check names its row
        tap(activity.findViewById(R.id.btn_confirm));
        // The check's toast is just "2", the list position of the code that still lacks a weight.
        Backend.until("the check", () -> "2".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        weigh(list, 2, "3");
        Backend.until("the price", () -> "12.00".equals(text(row(list, 2), R.id.edt_price)));
        tap(activity.findViewById(R.id.btn_confirm));
        Backend.until("the receipt", activity::isFinishing);
        // The receipt is checked on the second code, the one added through the scanner.
        assertEquals("收件成功!", ShadowToast.getTextOfLatestToast());
        JsonObject order = order("YT9002");
        assertEquals(2, order.get("goodsTypeId").getAsInt());
        assertEquals("ZT", order.get("deliveryNo").getAsString());
        assertEquals(11, order.get("bsId").getAsInt());
    }

    @Test
    public void scanToEditWeights() {
        ExpressArrayActivity activity = open(0, "ZT770000000004", "773000000009");
        RecyclerView list = list(activity);
        // In status 0 there is no shared first row, so two codes give exactly two rows.
        Backend.until("the scanned rows", () -> list.getAdapter().getItemCount() == 2);
        weigh(list, 0, "3");

        tap(activity.findViewById(R.id.btn_confirm));
        // One weight missing blocks the whole batch with a single message, and nothing is sent.
        Backend.until("the check", () -> "请将所有重量输入完整".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        weigh(list, 1, "4.5");
        tap(activity.findViewById(R.id.btn_confirm));
        Backend.until("the edit", activity::isFinishing);
        assertEquals("改单成功", ShadowToast.getTextOfLatestToast());
        // Weights are stored as typed, so "3" stays "3" and "4.5" stays "4.5".
        assertEquals("3", order("ZT770000000004").get("goodsWeight").getAsString());
        assertEquals("4.5", order("773000000009").get("goodsWeight").getAsString());
    }

    @Test
    public void aRefusedEditKeepsTheScreenOpen() {
        ExpressArrayActivity activity = open(0, "NOPE0001");
        RecyclerView list = list(activity);
        // One code means one row here, so row 0 is the code's own row.
        Backend.until("the scanned row", () -> list.getAdapter().getItemCount() == 1);
        weigh(list, 0, "1");
        tap(activity.findViewById(R.id.btn_confirm));
        // Any toast counts as the answer; its wording is not checked.
        Backend.until("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        // The backend refused the edit for this unknown number and stored no order.
        assertNull(order("NOPE0001"));
    }
}
