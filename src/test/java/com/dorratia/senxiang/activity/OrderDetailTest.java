/*
 * Robolectric tests for the waybill screen of one order, opened with the extras the order list
 * sends, against a local backend with a signed-in user. They cover cancelling, receiving, printing
 * through an existing or a picked Bluetooth printer, the editor the waybill's button opens for
 * result, and the route screen. Every activity is started through `start`, which records its
 * controller so `tearDown` can destroy the screens in reverse order before stopping the server.
 * Rows are reached through `row`, which forces a tall layout so every position is bound. Taps go
 * through `click`, which resets the app's click guard and settles the main looper.
 */
package com.dorratia.senxiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.LogisticsAdapter;
import app.ui.dialog.BluetoothPickerDialog;
import app.ui.dialog.LocationSelectDialog;
import app.util.ClickGuard;
import backend.BackendServer;
import com.dorratia.senxiang.MyApplication;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.express.Express;
import com.dorratia.senxiang.bean.model.ExpressItemsModel;
import com.dorratia.senxiang.bean.model.LogisticsModel;
import com.dorratia.senxiang.bean.model.OrderItemsModel;
import com.dorratia.senxiang.widget.WheelRecyclerView1;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import labelprinter.PrintedLabel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Backend;

/** The waybills of one order (ExpressActivity), opened as ReceivingFragment opens it, with the editor and the route it leads to. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * Address given to the initial printer connection; the first printed label must be sent to it.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private BackendServer server;
    /**
     * Controllers in start order, so `tearDown` can close them in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        // Bluetooth is reported as on. The static list of printed labels is cleared so counts in
        // each test start at zero.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrintedLabel.printed.clear();
    }

    @After
    public void tearDown() {
        // Reversing the list destroys later screens, such as the editor or route, before the
        // waybill screen that opened them.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** ReceivingFragment's row tap: the status tab and the stall group of the order list. */
    private ExpressActivity open(int status, String bsId, String orderIds) {
        // The count is the number of comma-separated order ids: "1001,1002" gives 2.
        OrderItemsModel model = new OrderItemsModel();
        model.setBsId(bsId);
        model.setOrderId(orderIds);
        model.setCount(orderIds.split(",").length);
        ExpressActivity activity = start(ExpressActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class)
                .putExtra("status", status).putExtra("model", model));
        // Waits for count + 1 entries. Position 0 holds the order header, so the first waybill is
        // at position 1.
        Backend.until("waybills", () -> activity.getAdapter().getData().size() == model.getCount() + 1);
        return activity;
    }

    private JsonObject order(String no) {
        for (JsonElement e : server.getTable("orders")) {
            if (no.equals(e.getAsJsonObject().get("no").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(no);
    }

    private static int position(ExpressActivity activity, String no) {
        // The data mixes the header and waybill models. Only `ExpressItemsModel` entries are
        // compared by `no`, and the adapter position is returned.
        List<Object> data = activity.getAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof ExpressItemsModel && no.equals(((ExpressItemsModel) data.get(i)).getNo())) return i;
        }
        throw new AssertionError(no);
    }

    /** The bound row at this position (laid out tall enough for every row). */
    private static View row(RecyclerView list, int position) {
        // Idling first applies pending adapter changes. The 1080 × 20000 layout is tall enough to
        // bind every row; a row that is not bound makes `itemView` throw.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(ExpressActivity activity, String no) {
        return row((RecyclerView) activity.findViewById(R.id.recycler), position(activity, no));
    }

    private static void click(View view) {
        // The app's `ClickGuard` remembers the last click time statically. Resetting it lets quick
        // successive clicks in a test through.
        ClickGuard.lastClickTime = 0;
        // Fails if the view is disabled or if `performClick` returns false, meaning no click
        // handling ran.
        assertTrue(view.isEnabled() && view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void cancelOneReceiveTheRestAndClose() {
        // Status tab 0 and stall 11 with two waybills; the header shows the count as `2件`.
        ExpressActivity activity = open(0, "11", "1001,1002");
        assertEquals("2件", text(row((RecyclerView) activity.findViewById(R.id.recycler), 0).findViewById(R.id.tv_weight)));

        // One waybill cancelled from its row, after the confirm dialog: the fee comes from order/getBsAccount.
        click(row(activity, "N240001002").findViewById(R.id.btn_cancel));
        // The cancel takes effect only after the confirm dialog. The list shrinks to the header
        // and one waybill, and the server sets that order's status to 99.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Backend.until("cancelled", () -> activity.getAdapter().getData().size() == 2);
        assertEquals(99, order("N240001002").get("status").getAsInt());
        Backend.until("fee", () -> "10.00".equals(activity.getOrderItem().getFee()));
        // The header's fee comes from the server, and its count drops to the one waybill left.
        assertEquals(1, activity.getOrderItem().getCount());

        // The rest selected and received: with no waybill left the screen closes with RESULT_OK.
        click(activity.findViewById(R.id.tv_action));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_bar_action).getVisibility());
        click(row(activity, "N240001001").findViewById(R.id.iv_checkable));
        // Receiving the last waybill sets its status to 10 and finishes the screen with
        // `RESULT_OK`.
        click(activity.findViewById(R.id.btn_confirm));
        Backend.until("closed", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(10, order("N240001001").get("status").getAsInt());
    }

    @Test
    public void storedWaybillRefusedOthersCancelledFeeSummedLocally() {
        // No stall id: order/getBsAccount refuses, so the fee is summed from the rows left.
        ExpressActivity activity = open(10, null, "1004,1009");
        click(activity.findViewById(R.id.tv_action));
        click(row(activity, "N240001009").findViewById(R.id.iv_checkable));
        // The dialog shown before the refused cancel is kept, so `assertSame` proves that no
        // confirm dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity.findViewById(R.id.btn_cancel));
        assertEquals("当前选中项均已入库，无法取消", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        // With a cancellable waybill also selected, the cancel goes ahead for that one only. The
        // stored waybill keeps status 10.
        click(row(activity, "N240001004").findViewById(R.id.iv_checkable));
        click(activity.findViewById(R.id.btn_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Backend.until("cancelled", () -> activity.getAdapter().getData().size() == 2);
        assertEquals(99, order("N240001004").get("status").getAsInt());
        assertEquals(10, order("N240001009").get("status").getAsInt());
        // The local fee is summed from the rows left. The screen sets `RESULT_OK` while staying
        // open.
        Backend.until("local fee", () -> "7.00".equals(activity.getOrderItem().getFee()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void printOneThroughTheConnectionThenTheSelectedThroughThePicker() {
        ExpressActivity activity = open(10, "12", "1004");
        // Sets a live printer connection before printing, so the row's print button prints without
        // asking for a printer.
        MyApplication.reconnect("QR-386A", PRINTER, Express.ZTO);
        click(row(activity, "N240001004").findViewById(R.id.btn_print));
        // After printing, the list reloads and the waybill at position 1 shows a print count of 2.
        // Exactly one label went to `PRINTER` and contains the waybill's outbound number.
        Backend.until("reloaded after printing", () -> ((ExpressItemsModel) activity.getAdapter().getData().get(1)).getPrintNum() == 2);
        assertEquals(1, PrintedLabel.printed.size());
        assertEquals(PRINTER, PrintedLabel.printed.get(0).address);
        assertTrue(PrintedLabel.printed.get(0).texts.contains("ZT770000000004"));

        // No printer connected: the picker comes first and the chosen printer prints the selection.
        MyApplication.connection.disconnect();
        MyApplication.connection = null;
        ShadowBluetoothDevice.reset();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(printer).setName("QR-386A");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        click(activity.findViewById(R.id.tv_action));
        click(row(activity, "N240001004").findViewById(R.id.iv_checkable));
        // With no connection, printing the selection opens the picker first. Tapping its first row
        // prints to that device's address and raises the print count to 3 on screen and on the
        // server.
        click(activity.findViewById(R.id.btn_print));
        BluetoothPickerDialog picker = (BluetoothPickerDialog) ShadowDialog.getLatestDialog();
        click(row((RecyclerView) picker.findViewById(R.id.recycler), 0));
        Backend.until("printed again", () -> ((ExpressItemsModel) activity.getAdapter().getData().get(1)).getPrintNum() == 3);
        assertEquals(2, PrintedLabel.printed.size());
        assertEquals("00:11:22:33:44:02", PrintedLabel.printed.get(1).address);
        assertEquals(3, order("N240001004").get("printNum").getAsInt());
    }

    /** The waybill's edit button opens the editor for 8979; its answer goes back to the list. */
    private ExpressOrderEditActivity edit(ExpressActivity activity, String no) {
        // For this status the button starts the editor for result with request code 8979. The
        // editor is then built from that intent.
        click(row(activity, no).findViewById(R.id.btn_show_logistics));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8979, request.requestCode);
        return start(ExpressOrderEditActivity.class, request.intent);
    }

    @Test
    public void editTheWeightOfAWaybill() {
        ExpressActivity activity = open(10, "12", "1004");
        ExpressOrderEditActivity editor = edit(activity, "N240001004");
        // The editor starts with weight 2 and the price field disabled. The quote is requested
        // only after the clock moves 500 ms past the edit, and it fills the price with 8.00.
        EditText weight = editor.findViewById(R.id.edt_weight);
        assertEquals("2", weight.getText().toString());
        assertFalse(editor.findViewById(R.id.edt_price).isEnabled());
        weight.setText("3.5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.until("quote", () -> "8.00".equals(text(editor.findViewById(R.id.edt_price))));
        click(editor.findViewById(R.id.btn_confirm));
        Backend.until("saved", editor::isFinishing);

        // The result intent's model carries the new weight and both prices, and the server's order
        // holds the same values.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        ExpressItemsModel model = shadowOf(editor).getResultIntent().getParcelableExtra("model");
        assertEquals("3.5", model.getGoodsWeight());
        assertEquals("8.00", model.getRealPrice());
        assertEquals("8.00", model.getPayablePrice());
        assertEquals("3.5", order("N240001004").get("goodsWeight").getAsString());
        assertEquals("8.00", order("N240001004").get("realPrice").getAsString());

        // Feeding the editor's answer back into the list leaves a single entry and sets the
        // screen's result to `RESULT_OK`.
        shadowOf(activity).receiveResult(new Intent(activity, ExpressOrderEditActivity.class), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(1, activity.getAdapter().getData().size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editPricePickupPointAndCheckModeOfASameCityWaybill() {
        // Signs in as a second user for whom the editor shows the pickup-point bar and an editable
        // price.
        Backend.signIn("13800000002", 2, "1");
        ExpressActivity activity = open(10, "13", "2002");
        ExpressOrderEditActivity editor = edit(activity, "N240002002");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bar_location).getVisibility());
        ((EditText) editor.findViewById(R.id.edt_price)).setText("9.5");
        ((EditText) editor.findViewById(R.id.edt_weight)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        click(editor.findViewById(R.id.bar_location));
        Backend.until("pickup points", () -> ShadowDialog.getLatestDialog() instanceof LocationSelectDialog);
        assertEquals("9.5", text(editor.findViewById(R.id.edt_price)));
        LocationSelectDialog points = (LocationSelectDialog) ShadowDialog.getLatestDialog();
        WheelRecyclerView1 wheel = points.findViewById(R.id.recycler);
        // The wheel opens on `申通白马网点`.
        assertEquals("申通白马网点", wheel.datas.get(wheel.getSelected()));
        // The wheel is measured and laid out before and after the selection, so its views exist
        // and reflect the new position. The selected item sits one below the first visible row.
        Runnable layOut = () -> {
            wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            wheel.layout(0, 0, 480, 300);
        };
        layOut.run();
        wheel.setSelect(wheel.datas.indexOf("韵达站西网点"));
        layOut.run();
        assertEquals("韵达站西网点", text(wheel.layoutManager.findViewByPosition(wheel.layoutManager.findFirstVisibleItemPosition() + 1)));
        // Confirming copies the chosen point's name into the editor.
        click(points.findViewById(R.id.btn_confirm));
        assertEquals("韵达站西网点", text(editor.findViewById(R.id.tv_check_name)));
        // Opening the bar again shows the same dialog instance, which is then closed with
        // `iv_close`.
        click(editor.findViewById(R.id.bar_location));
        assertTrue(points.isShowing());
        click(points.findViewById(R.id.iv_close));
        // `btn_check_1` is clicked directly, without the helper's enabled check and looper idle.
        editor.findViewById(R.id.btn_check_1).performClick();
        click(editor.findViewById(R.id.btn_confirm));
        Backend.until("saved", editor::isFinishing);

        // The result keeps the price as typed, 9.5, while the server stores it as 9.50, together
        // with point id 6 and check mode 1.
        ExpressItemsModel model = shadowOf(editor).getResultIntent().getParcelableExtra("model");
        assertEquals("9.5", model.getRealPrice());
        assertEquals(1, model.getCheckMode());
        JsonObject saved = order("N240002002");
        assertEquals("9.50", saved.get("realPrice").getAsString());
        assertEquals("6", saved.get("checkPointId").getAsString());
        assertEquals(1, saved.get("checkMode").getAsInt());
    }

    @Test
    public void routeOfAWaybillInTransitAndOfADeliveredOne() {
        // Each case lists the status tab, order id, waybill number, outbound number and expected
        // number of route entries.
        String[][] cases = {{"30", "1006", "N240001006", "DPK300000006", "4"}, {"40", "1007", "N240001007", "431000000007", "5"}};
        for (String[] c : cases) {
            ExpressActivity activity = open(Integer.parseInt(c[0]), "11", c[1]);
            // For these statuses the same button starts the route screen with a plain start, not
            // for result.
            click(row(activity, c[2]).findViewById(R.id.btn_show_logistics));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            ExpressRouteActivity route = start(ExpressRouteActivity.class, intent);
            assertEquals(c[3], text(route.findViewById(R.id.tv_out_no)));
            assertEquals("正常下单", text(route.findViewById(R.id.tv_order_type)));

            // The route list is filled asynchronously. Its first item is the waybill with its
            // outbound number and route entries.
            LogisticsAdapter adapter = route.getRouteAdapter();
            Backend.until("route", () -> !adapter.getData().isEmpty());
            LogisticsModel waybill = (LogisticsModel) adapter.getData().get(0);
            assertEquals(c[3], waybill.getDeliveryExpressNo());
            assertEquals(Integer.parseInt(c[4]), waybill.getData().size());
            // Each route row holds a nested timeline list. Row 0 of that timeline is the newest
            // entry, with the day as `MM-dd`, the time as `HH:mm`, and non-empty content.
            RecyclerView timeline = row((RecyclerView) route.findViewById(R.id.recycler), 0).findViewById(R.id.recycler);
            View newest = row(timeline, 0);
            assertTrue(text(newest.findViewById(R.id.tv_day)).matches("\\d\\d-\\d\\d"));
            assertTrue(text(newest.findViewById(R.id.tv_time)).matches("\\d\\d:\\d\\d"));
            assertFalse(text(newest.findViewById(R.id.tv_content)).isEmpty());
        }
    }
}
