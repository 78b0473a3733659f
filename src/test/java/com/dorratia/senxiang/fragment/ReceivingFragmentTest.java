/*
 * Hosts ReceivingFragment in a bare FragmentActivity against a fresh local backend, signing in a
 * seeded courier in each test through open. Tests cover the status tabs, the type, company,
 * weight, date and stall filters, the debounced keyword search, scanning, paging, and reloading
 * when screens it opened return. Lists are compared as stall name plus order count, and expect
 * polls for them because data arrives from the network. The filter popups are reached through
 * fragment.getPopupWindows(): slot 0 is the order type, 1 the company and 2 the screen popup. Taps
 * go through Backend.tap, which clears the click guard first.
 */
package com.dorratia.senxiang.fragment;

import static testsupport.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ClickGuard;
import backend.BackendServer;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.activity.CaptureActivity;
import com.dorratia.senxiang.activity.ExpressActivity;
import com.dorratia.senxiang.activity.ExpressArrayActivity;
import com.dorratia.senxiang.activity.ExpressOrderCreateActivity;
import com.dorratia.senxiang.activity.SearchStallActivity;
import com.dorratia.senxiang.bean.CollectorBean;
import com.dorratia.senxiang.bean.model.OrderItemsModel;
import com.dorratia.senxiang.presenter.OrderPresenter;
import com.dorratia.senxiang.tools.popup.ArrayPopupWindow;
import com.dorratia.senxiang.tools.popup.ScreenPopupWindow;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

/** The receiving tab: the collection orders of the signed-in courier with their tabs, filters, search and scan. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingFragmentTest {

    private BackendServer server;
    private FragmentActivity activity;
    private ReceivingFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here; each test signs in through open, because the courier's
        // phone and type differ between tests.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hosts the tab as MainActivity does and waits for the session refresh and the first list. */
    private void open(String phone, int type) {
        // Sign-in goes first so that the fragment's first requests carry this courier's token,
        // type and market.
        Backend.signIn(phone, type, "1");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ReceivingFragment();
        // commitNow attaches the fragment synchronously, so requireView works as soon as it
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The total line stays empty until the first list has been answered, so a non-empty text
        // marks the first load as done.
        Backend.until("the first order list", () -> text(R.id.tv_total_desc).length() > 0);
    }

    /**
     * Looks inside the fragment's view only; views of a popup or dialog are found through that
     * window instead.
     */
    private View view(int id) {
        return fragment.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }


    /** The stalls (bsName) listed now. */
    private List<String> stalls() {
        List<String> names = new ArrayList<>();
        for (OrderItemsModel model : fragment.getOrderAdapter().getData()) {
            // One adapter row per stall; the suffix is its order count, so two orders at one stall
            // show as 潮流服饰x2.
            names.add(model.getBsName() + "x" + model.getCount());
        }
        return names;
    }

    /** Waits until the list shows exactly these stalls. */
    private void expect(String... stalls) {
        // The refresh spinner must also have stopped, so a stale list that happens to match while
        // a reload is still running does not pass early. With no arguments it waits for an empty
        // list.
        Backend.until("stalls " + String.join(",", stalls), () -> !((SwipeRefreshLayout) view(R.id.refresh)).isRefreshing()
                && stalls().equals(Arrays.asList(stalls)));
    }

    /** Confirms an ArrayPopupWindow filter with the item at this position. */
    private void pick(ArrayPopupWindow popup, int position) {
        // Sets the selection on the popup's adapter instead of tapping a row, then confirms
        // through the popup's own button.
        popup.getListAdapter().setSelectedPosition(position);
        tap(popup.findViewById(R.id.btn_confirm));
    }

    private Intent started(Class<?> type) {
        // Takes just the next started activity and fails if it is of another class, so every
        // earlier start must already have been consumed; an empty queue throws a
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void attachRefreshesTheSessionThenListsTheWaitingOrdersWithTheirTotal() {
        open("13800000001", 1);
        // status 0 (the first tab): 1001 and 1002 at 潮流服饰, 1003 at 雅致女装
        expect("潮流服饰x2", "雅致女装x1");
        // The first tab, status 0, is selected as soon as the fragment opens.
        assertTrue(view(R.id.tv_order_status_index_1).isSelected());
        // total price, then the count
        assertEquals("32.50" + "3", text(R.id.tv_total_desc));
        // A type-1 courier gets the express bar; the city bar appears only for the type-2 courier
        // in cityCourierSeesTheCreateButtonAndTheThirdType.
        assertEquals(View.VISIBLE, view(R.id.bar_express).getVisibility());
        assertEquals(View.GONE, view(R.id.bar_city).getVisibility());
    }

    @Test
    public void statusTabsReloadTheList() {
        open("13800000001", 1);
        // The second tab reloads with status 10. The expected order puts the stall of today's 1009
        // before that of yesterday's 1004.
        tap(view(R.id.tv_order_status_index_2));
        // status 10: 1009 (today, 潮流服饰) and 1004 (yesterday, 雅致女装)
        expect("潮流服饰x1", "雅致女装x1");
        assertTrue(view(R.id.tv_order_status_index_2).isSelected());
        assertFalse(view(R.id.tv_order_status_index_1).isSelected());
    }

    @Test
    public void companyAndWeightFiltersApplyTogether() {
        open("13800000001", 1);
        // the companies of the market come from their endpoint; 中通 (code ZT) comes first
        tap(view(R.id.tv_screen_index_2));
        // The company popup is created only after the company list has been answered, so its slot
        // is polled until it is no longer null.
        Backend.until("the company popup", () -> fragment.getPopupWindows()[1] != null);
        ArrayPopupWindow companies = (ArrayPopupWindow) fragment.getPopupWindows()[1];
        assertEquals("中通", companies.getListAdapter().getData().get(0).getName());
        pick(companies, 0);
        expect("潮流服饰x2");

        tap(view(R.id.tv_screen_index_3));
        ScreenPopupWindow screen = (ScreenPopupWindow) fragment.getPopupWindows()[2];
        // Idling the looper runs anything the popup posted before its seek bar is set.
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) screen.findViewById(R.id.progress)).setProgress(2);
        // The company picked earlier stays in force, so confirming this popup applies both filters
        // together.
        tap(screen.findViewById(R.id.btn_confirm));
        // ZT and at least 2 kg: 1002 (3 kg) only; 1003 weighs 2 kg but goes by YT
        expect("潮流服饰x1");
    }

    @Test
    public void orderTypeFilterOffersTheCityItemOnlyToCityCouriers() {
        open("13800000001", 1);
        tap(view(R.id.tv_screen_index_1));
        ArrayPopupWindow types = (ArrayPopupWindow) fragment.getPopupWindows()[0];
        // A type-1 courier is offered only two order types; the third is for city couriers.
        assertEquals(2, types.getListAdapter().getData().size());
        // Position 1 is the second order type, which leaves only 1003 at 雅致女装.
        pick(types, 1);
        expect("雅致女装x1");
        // reset clears the choice; the next pull to refresh lists every type again
        tap(types.findViewById(R.id.btn_clear));
        // onRefresh is called directly in place of a swipe on the SwipeRefreshLayout.
        fragment.onRefresh();
        expect("潮流服饰x2", "雅致女装x1");
    }

    @Test
    public void cityCourierSeesTheCreateButtonAndTheThirdType() {
        // Courier 13800000002 signs in with type 2, the city courier.
        open("13800000002", 2);
        assertEquals(View.VISIBLE, view(R.id.bar_city).getVisibility());
        assertEquals(View.GONE, view(R.id.bar_express).getVisibility());
        tap(view(R.id.tv_screen_index_1));
        ArrayPopupWindow types = (ArrayPopupWindow) fragment.getPopupWindows()[0];
        // The third type has id "3"; picking it leaves 童趣童装 as the only stall.
        assertEquals("3", types.getListAdapter().getData().get(2).getId());
        pick(types, 2);
        expect("童趣童装x1");

        // create-order: the list reloads when the order is made
        tap(view(R.id.tv_created_order));
        Intent create = started(ExpressOrderCreateActivity.class);
        // The adapter is emptied by hand, so the expect below can only pass if the returned result
        // really reloads the list.
        fragment.getOrderAdapter().setList(null);
        // Replays RESULT_OK for the intent that was started, as the create screen does when an
        // order is made.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, null);
        expect("童趣童装x1");
    }

    @Test
    public void startDateFromTheDateDialogKeepsTodaysOrders() {
        open("13800000001", 1);
        tap(view(R.id.tv_screen_index_3));
        ScreenPopupWindow screen = (ScreenPopupWindow) fragment.getPopupWindows()[2];
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen.findViewById(R.id.tv_start));
        // Confirming the date dialog without changing it takes its preset date, which the start
        // field then shows. The expectation below shows that this date excludes yesterday's order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_confirm));
        assertEquals(screen.getStartDate(), ((TextView) screen.findViewById(R.id.tv_start)).getText().toString());
        tap(screen.findViewById(R.id.btn_confirm));
        // 1003 was made yesterday
        expect("潮流服饰x2");
    }

    @Test
    public void keywordSearchIsDebouncedAndAKeywordWithNoMatchShowsAnEmptyList() {
        open("13800000001", 1);
        EditText keyword = (EditText) view(R.id.edt_keyword);
        // Typing only schedules the search: right after the text changes, message 233 must be
        // waiting on the fragment's handler.
        keyword.setText("N240001003");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getHandler().hasMessages(233));
        // Advancing the looper clock by 500 ms delivers the delayed message, which runs the search
        // for 1003.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        expect("雅致女装x1");

        keyword.setText("nothing-like-this");
        // The IME search action runs the search without the 500 ms advance; expect alone is enough
        // to see its result.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        expect();
        // An empty result zeroes both parts: price "0.00", then count "0".
        assertEquals("0.00" + "0", text(R.id.tv_total_desc));
    }

    @Test
    public void aScannedCodeBecomesTheKeyword() {
        open("13800000001", 1);
        tap(view(R.id.iv_qrcode));
        Intent scan = started(CaptureActivity.class);
        // The scan comes back as an ordinary activity result carrying the ZXing
        // Intents.Scan.RESULT extra, and it fills the keyword box.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "N240001001"));
        assertEquals("N240001001", text(R.id.edt_keyword));
        // A scanned code goes through the same debounce as typing, so the same 500 ms advance is
        // needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        expect("潮流服饰x1");
    }

    @Test
    public void stallFilterPassesTheCurrentGateAndClearsOnAnEmptyAnswer() {
        open("13800000001", 1);
        tap(view(R.id.tv_screen_index_4));
        Intent pick = started(SearchStallActivity.class);
        // With no stall chosen yet, the picker opens with type 0, map 0 and no id.
        assertEquals(0, pick.getIntExtra("type", -1));
        assertEquals(0, pick.getIntExtra("map", -1));
        assertNull(pick.getStringExtra("id"));
        CollectorBean gate = new CollectorBean();
        gate.setGateId(102);
        // Only gateId 102 is set on the returned CollectorBean, and that alone narrows the list to
        // 雅致女装.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result_model", gate));
        expect("雅致女装x1");

        tap(view(R.id.tv_screen_index_4));
        Intent again = started(SearchStallActivity.class);
        // On the next open, the chosen gate is passed back to the picker as the string "102".
        assertEquals("102", again.getStringExtra("id"));
        // RESULT_OK with no data clears the stall filter, bringing every stall back.
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, null);
        expect("潮流服饰x2", "雅致女装x1");
    }

    @Test
    public void openingAnOrderRefreshesTheListOnReturn() {
        open("13800000001", 1);
        expect("潮流服饰x2", "雅致女装x1");
        // Position 1 is the 雅致女装 row, whose only order is 1003.
        tap(((RecyclerView) view(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView);
        Intent detail = started(ExpressActivity.class);
        // The detail screen gets the tab's status, 0, and the row's model as a Parcelable extra.
        assertEquals(0, detail.getIntExtra("status", -1));
        OrderItemsModel model = detail.getParcelableExtra("model");
        assertEquals("1003", model.getOrderId());

        // Same check as in the create-order test: an emptied adapter refills only if the result
        // triggers a reload.
        fragment.getOrderAdapter().setList(null);
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        expect("潮流服饰x2", "雅致女装x1");
    }

    @Test
    public void loadMoreAsksAgainAndAFailedPageIsAskedForAgain() {
        open("13800000001", 1);
        expect("潮流服饰x2", "雅致女装x1");
        // fewer than 10 stalls: nothing more to load
        assertEquals(LoadMoreStatus.End, fragment.getOrderAdapter().getLoadMoreModule().getLoadMoreStatus());
        // The presenter field is read directly to check its page counter.
        OrderPresenter presenter = (OrderPresenter) fragment.presenter;

        // Triggers the next page as scrolling to the end would. That page adds no stalls, and the
        // status returns to End.
        fragment.getOrderAdapter().getLoadMoreModule().loadMoreToLoading();
        Backend.until("the next page", () -> fragment.getOrderAdapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // A successful load moves the page index to 2, and the list stays the same.
        assertEquals(2, presenter.getPageIndex());
        expect("潮流服饰x2", "雅致女装x1");

        // With the server stopped, the next page request fails.
        server.stop();
        fragment.getOrderAdapter().getLoadMoreModule().loadMoreToLoading();
        Backend.until("the failed page", () -> fragment.getOrderAdapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // After the failure the index is still 2, so the retry asks for the same page, and the two
        // stall rows stay.
        assertEquals(2, presenter.getPageIndex());
        assertEquals(2, fragment.getOrderAdapter().getData().size());
    }

    @Test
    public void scanToCollectAndScanToEditOpenTheBatchScreenWithTheCodes() {
        open("13800000001", 1);
        tap(view(R.id.tv_order_obtain));
        // Scan-to-collect asks for single scans, so "single" is true; the default of false would
        // make the check fail if the extra were absent.
        assertTrue(started(CaptureActivity.class).getBooleanExtra("single", false));
        // The callback is invoked directly. It starts ExpressArrayActivity with status 1 for
        // collecting and the scanned codes.
        CaptureActivity.resultCallback.invoke(null, new String[]{"YT0001"});
        Intent collect = started(ExpressArrayActivity.class);
        assertEquals(1, collect.getIntExtra("status", -1));
        assertEquals("YT0001", collect.getStringArrayExtra("codes_result")[0]);
        // The static callback is reset after one use; the edit flow below relies on its tap
        // setting a new one, which gives status 0.
        assertNull(CaptureActivity.resultCallback);

        tap(view(R.id.tv_order_edit));
        started(CaptureActivity.class);
        CaptureActivity.resultCallback.invoke(null, new String[]{"ZT0002"});
        Intent edit = started(ExpressArrayActivity.class);
        assertEquals(0, edit.getIntExtra("status", -1));
    }
}
