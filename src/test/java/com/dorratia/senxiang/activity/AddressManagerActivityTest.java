/*
 * Drives the address list screen against the server from Backend.start, with a sign-in before each
 * test. Its static helpers are shared with AddressCreateActivityTest. They open the screen for a
 * book index and a return mode, and read names from the adapter's data rather than from views.
 * They also wait until those names match in order, lay the list out to reach a row's child, and
 * reset the click guard before each click. Extra send addresses are saved straight through the API
 * service so the send book has a second page.
 */
package com.dorratia.senxiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.net.RetrofitManager;
import app.order.adapter.AddressAdapter;
import app.util.ClickGuard;
import backend.BackendServer;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.ItemAddressArrayBean;
import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import testsupport.Backend;

/** The address book: both books, search, paging, delete, return mode, and editing an address from the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static AddressManagerActivity open(int index, boolean returnMode) {
        // index chooses the book, 0 or 1 in these tests. return chooses whether a tapped row is
        // handed back as the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("index", index).putExtra("return", returnMode);
        return Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().get();
    }

    static List<String> names(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        // Returns an empty list until the list and its adapter exist, so a wait started before the
        // first load simply keeps polling.
        if (list == null || list.getAdapter() == null) return names;
        // Reads the adapter's data, so rows that are not laid out still count.
        for (Object item : ((AddressAdapter) list.getAdapter()).getData()) names.add(((ItemAddressArrayBean) item).getName());
        return names;
    }

    static void showsNames(Activity activity, String... expected) {
        // Requires an exact, ordered match. An extra, missing or reordered name keeps the wait
        // going.
        Backend.until("list " + Arrays.toString(expected), () -> names(activity).equals(Arrays.asList(expected)));
    }

    /** The child view `id` of the list row at `position`. */
    static View rowChild(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // A tall fixed size, so the rows these tests touch are laid out. findViewByPosition
        // returns null for a row that falls outside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    static void click(View view) {
        // Resetting lastClickTime before each click keeps the guard from holding back test clicks
        // that come one right after another.
        ClickGuard.lastClickTime = 0L;
        view.performClick();
    }

    private static void saveSendAddress(String name, String phone) {
        Map<String, Object> map = new HashMap<>();
        // Type is sent as the string "1", and these rows show up in book 0.
        map.put("type", "1");
        map.put("name", name);
        map.put("phone", phone);
        map.put("province", "浙江省");
        map.put("city", "杭州市");
        map.put("area", "上城区");
        map.put("address", "解放路1号");
        // blockingFirst waits for the server's reply, so the row exists before any screen loads.
        RetrofitManager.getInstance().getService().updateCollectorAddress(map).blockingFirst();
    }

    /** Ten more send addresses, the last one 刘备, so the send book has two pages. */
    private static void saveTenSendAddresses() {
        // Phone numbers are built by appending i to a ten-digit prefix, so i = 3 gives
        // 13900000003. The name checked at the top of the first page is saved last.
        for (int i = 1; i <= 9; i++) saveSendAddress("客户0" + i, "1390000000" + i);
        saveSendAddress("刘备", "13900000010");
    }

    @Test
    public void pagesSearchesAndSwitchesBooks() throws Exception {
        saveTenSendAddresses();
        AddressManagerActivity activity = open(0, false);
        // Ten new rows plus two seed rows: the first page holds ten, and the remaining two come on
        // page two.
        Backend.until("first page", () -> names(activity).size() == 10);
        assertEquals("刘备", names(activity).get(0));
        assertTrue(activity.findViewById(R.id.tv_send).isSelected());

        // a page that failed is the one asked for again
        RecyclerView list = activity.findViewById(R.id.recycler);
        BaseLoadMoreModule more = ((AddressAdapter) list.getAdapter()).getLoadMoreModule();
        // With the server stopped, the next page request fails.
        server.stop();
        more.loadMoreToLoading();
        Backend.until("failed page", () -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        // A restarted server is filled with the ten addresses again, so page two still holds the
        // same two seed rows.
        server = Backend.start();
        saveTenSendAddresses();
        // Loading again asks for the page that failed, so the two seed names follow the first ten.
        more.loadMoreToLoading();
        Backend.until("second page", () -> names(activity).size() == 12);
        assertEquals(Arrays.asList("何先生", "陈小姐"), names(activity).subList(10, 12));

        // typing is searched 500 ms after the last key
        EditText keyword = activity.findViewById(R.id.edt_keyword);
        keyword.setText("刘");
        // Idling the looper for the debounce delay runs the pending search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        showsNames(activity, "刘备");

        // the other book opens with the same keyword
        click(activity.findViewById(R.id.tv_receive));
        showsNames(activity, "刘洋");
        assertTrue(activity.findViewById(R.id.tv_receive).isSelected());

        // the search key searches at once
        keyword.setText("邓");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like pressing the search key, so no
        // idle is needed before the wait.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        showsNames(activity, "邓超");
    }

    @Test
    public void deletesAnAddress() {
        AddressManagerActivity activity = open(1, false);
        showsNames(activity, "邓超", "刘洋");
        // Row 0 of book 1 is the first seed name. Deleting it removes it from the list and from
        // the server's table.
        click(rowChild(activity, 0, R.id.btn_delete));
        showsNames(activity, "刘洋");
        // No server row may keep id 4, the id that the deleted row had.
        for (JsonElement row : server.getTable("addresses")) {
            assertTrue(row.getAsJsonObject().get("id").getAsInt() != 4);
        }
    }

    @Test
    public void returnModeGivesTheTappedAddress() {
        AddressManagerActivity activity = open(1, true);
        showsNames(activity, "邓超", "刘洋");
        // In return mode, tapping a row ends the screen with that row as the result instead of
        // opening the editor.
        click(rowChild(activity, 1, R.id.bar_address));

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the tapped position under index and the row itself under
        // result_model.
        assertEquals(1, shadow.getResultIntent().getIntExtra("index", -1));
        ItemAddressArrayBean chosen = shadow.getResultIntent().getParcelableExtra("result_model");
        assertEquals("刘洋", chosen.getName());
        assertTrue(activity.isFinishing());
    }
}
