/*
 * Fills the manual order form step by step against a test backend and checks what order/addOrder
 * stores. fillForm picks the company and pickup point in their dialogs, the stall through the
 * stall picker, and a receiver per address JSON (with goods, count and weight), then sets the
 * radios, price and remark. The sender is added last, so the tests can show that confirm stays off
 * until then. pickAddress stands in for the address book by feeding its result back with the slot
 * index. Each stored order is one receiver, appended after the rows counted before the form was
 * sent.
 */
package com.dorratia.senxiang.activity;

import static com.dorratia.senxiang.activity.ScreenSupport.row;
import static testsupport.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.LocationSelectDialog;
import app.ui.dialog.WeightSelectDialog;
import app.util.ClickGuard;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.CollectorBean;
import com.dorratia.senxiang.bean.ItemAddressArrayBean;
import com.dorratia.senxiang.widget.WheelRecyclerView1;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Creating an order by hand: company, pickup point, stall, sender and receivers, then order/addOrder. */
@RunWith(RobolectricTestRunner.class)
public class ExpressOrderCreateActivityTest {

    private BackendServer server;
    /**
     * Built fresh in setUp after sign-in, so every test starts from an empty form with a session.
     */
    private ExpressOrderCreateActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        activity = Robolectric.buildActivity(ExpressOrderCreateActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    private static Dialog shownDialog(Class<? extends Dialog> type) {
        // Waits until the latest dialog is both of the wanted type and showing, since dialogs open
        // asynchronously after a tap.
        Backend.until(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Sends the screen what the address book returns in return mode for the given tab index. */
    private void pickAddress(View tapped, int index, String json) {
        tap(tapped);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), started.getComponent().getClassName());
        // Index 0 is the sender slot and 1 a receiver slot; the same index goes back in the result
        // so the screen knows where to put the address.
        assertEquals(index, started.getIntExtra("index", -1));
        // The return flag makes the address book hand an address back instead of just listing
        // them.
        assertTrue(started.getBooleanExtra("return", false));
        ItemAddressArrayBean address = new Gson().fromJson(json, ItemAddressArrayBean.class);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("index", index).putExtra("result_model", address));
    }

    /** Receiver row: address from the book, then goods type (second category), count and weight in the goods dialog. */
    private void fillReceiver(int position, String json) {
        RecyclerView receivers = activity.findViewById(R.id.recycler);
        // Each receiver has its own row in the list and its own address pick.
        pickAddress(row(receivers, position).findViewById(R.id.bar_touch_receive), 1, json);
        tap(row(receivers, position).findViewById(R.id.bar_article));
        WeightSelectDialog goods = (WeightSelectDialog) shownDialog(WeightSelectDialog.class);
        // Goods category row 1 is what ends up as goodsTypeId 2 on the order.
        tap(row(goods.findViewById(R.id.recycler), 1));
        ((EditText) goods.findViewById(R.id.edt_count)).setText(String.valueOf(position + 2));
        tap(goods.findViewById(R.id.iv_add));
        tap(goods.findViewById(R.id.btn_confirm));
        assertFalse(goods.isShowing());
    }

    /** Everything but the sender: company 申通, the first pickup point, stall A101, one receiver per address, radios, price, remark. */
    private void fillForm(String... receivers) {
        tap(activity.findViewById(R.id.bar_express));
        WeightSelectDialog companies = (WeightSelectDialog) shownDialog(WeightSelectDialog.class);
        // Company row 1 is 申通, stored as deliveryNo ST.
        tap(row(companies.findViewById(R.id.recycler), 1));
        tap(companies.findViewById(R.id.btn_confirm));

        tap(activity.findViewById(R.id.bar_location));
        // Confirming the pickup-point wheel untouched takes its first entry, stored as
        // checkPointId 1.
        tap(shownDialog(LocationSelectDialog.class).findViewById(R.id.btn_confirm));

        tap(activity.findViewById(R.id.bar_house_number));
        Intent stallPicker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchStallActivity.class.getName(), stallPicker.getComponent().getClassName());
        // This screen opens the stall picker with type 1 rather than the map extra used by the
        // scan screens.
        assertEquals(1, stallPicker.getIntExtra("type", -1));
        CollectorBean stall = new CollectorBean();
        stall.setFloorId(1);
        stall.setGateId(101);
        stall.setFloorName("A区");
        stall.setGateName("A101");
        shadowOf(activity).receiveResult(stallPicker, Activity.RESULT_OK, new Intent().putExtra("result_model", stall));

        for (int i = 0; i < receivers.length; i++) {
            // The form starts with one receiver row, and each further receiver needs the add
            // button first.
            if (i > 0) tap(activity.findViewById(R.id.btn_create_receive));
            fillReceiver(i, receivers[i]);
        }
        ((RadioButton) activity.findViewById(R.id.radio_door_to_door)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.radio_reach)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_price)).setText("15");
        ((EditText) activity.findViewById(R.id.edt_remark)).setText("轻放");
    }

    @Test
    public void createsOrderForTwoReceivers() {
        int before = server.getTable("orders").size();
        fillForm("{\"id\":4,\"name\":\"邓超\",\"phone\":\"13922220011\",\"province\":\"广东省\",\"city\":\"广州市\",\"area\":\"天河区\",\"address\":\"体育西路88号\"}",
                "{\"id\":6,\"name\":\"谢娜\",\"phone\":\"13922220012\",\"province\":\"广东省\",\"city\":\"广州市\",\"area\":\"海珠区\",\"address\":\"江南大道中100号\"}");
        // With everything but the sender filled, confirm is still disabled; the sender pick below
        // enables it.
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        pickAddress(activity.findViewById(R.id.bar_touch_send), 0,
                "{\"id\":1,\"name\":\"陈小姐\",\"phone\":\"13911110001\",\"province\":\"广东省\",\"city\":\"广州市\",\"area\":\"越秀区\",\"address\":\"解放南路123号白马服装市场A101\"}");
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());

        tap(activity.findViewById(R.id.btn_confirm));
        Backend.until("order created", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        JsonArray orders = server.getTable("orders");
        // Two receivers give two new orders, in receiver order starting at index before.
        assertEquals(before + 2, orders.size());
        JsonObject first = orders.get(before).getAsJsonObject(), second = orders.get(before + 1).getAsJsonObject();
        assertEquals("ST", first.get("deliveryNo").getAsString());
        // The address JSON carries only names, so the area codes are resolved from them: 越秀区 gives
        // 440104, and the receivers' 天河区 and 海珠区 give 440106 and 440105.
        assertEquals("440104", first.get("senderAreaCode").getAsString());
        assertEquals("1", first.get("checkPointId").getAsString());
        assertEquals(2, first.get("paymentType").getAsInt());
        assertEquals("邓超", first.get("accepterName").getAsString());
        assertEquals("440106", first.get("accepterAreaCode").getAsString());
        assertEquals("2", first.get("goodsTypeId").getAsString());
        assertEquals("2", first.get("goodsNum").getAsString());
        assertEquals("谢娜", second.get("accepterName").getAsString());
        assertEquals("440105", second.get("accepterAreaCode").getAsString());
        assertEquals("3", second.get("goodsNum").getAsString());
    }

    @Test
    public void emptyPickupPointListIsAskedForAgainOnTheNextTap() {
        // Switches to another account whose pickup-point list comes back empty.
        Backend.signIn("13800000001", 1, "3");
        View bar = activity.findViewById(R.id.bar_location);
        tap(bar);
        // The bar becomes enabled again once the answer arrives, which is the cue that the request
        // finished.
        Backend.until("the empty answer", bar::isEnabled);
        // An empty list opens no pickup-point dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LocationSelectDialog);

        Backend.signIn();
        // Signed in again as the usual account, the next tap asks the server again instead of
        // keeping the empty list, and the dialog now shows entries.
        tap(bar);
        WheelRecyclerView1 wheel = shownDialog(LocationSelectDialog.class).findViewById(R.id.recycler);
        assertEquals("中通白马营业部", wheel.datas.get(0));
    }

    @Test
    public void refusesSenderWithoutAreaCodes() {
        int before = server.getTable("orders").size();
        fillForm("{\"id\":4,\"name\":\"邓超\",\"phone\":\"13922220011\",\"province\":\"广东省\",\"city\":\"广州市\",\"area\":\"天河区\",\"address\":\"体育西路88号\"}");
        // This sender's province, city and district yield no area codes, unlike the Guangzhou
        // addresses above.
        pickAddress(activity.findViewById(R.id.bar_touch_send), 0,
                "{\"id\":9,\"name\":\"王五\",\"phone\":\"13911119999\",\"province\":\"河北省\",\"city\":\"石家庄市\",\"area\":\"长安区\",\"address\":\"中山东路1号\"}");

        tap(activity.findViewById(R.id.btn_confirm));
        // The refusal is a toast, and the screen stays open with nothing sent.
        Backend.until("refusal", () -> "寄件人地址信息异常，请重新编辑地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // No order row is added for the refused form.
        assertEquals(before, server.getTable("orders").size());
    }
}
