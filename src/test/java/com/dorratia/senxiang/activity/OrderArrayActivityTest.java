/*
 * Robolectric tests for the delivery-record list, run against a local backend that `setUp` fills
 * with extra deliveries through the app's HTTP endpoint. Records come in pages of ten through the
 * adapter's load-more module. `loaded` waits until the list has an exact size and no page is still
 * loading. The tests cover paging, a date range, a keyword search, and a load-more that fails
 * while the server is down and is asked for again after the server restarts on the same port.
 */
package com.dorratia.senxiang.activity;

import static testsupport.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.DeliveryAdapter;
import app.ui.dialog.DateRangeDialog;
import app.util.ClickGuard;
import backend.BackendServer;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.DeliveryBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

/** Delivery records: pages of ten, keyword, date range; a failed page is asked for again. */
@RunWith(RobolectricTestRunner.class)
public class OrderArrayActivityTest {

    /**
     * Replaced when the server is restarted in `failedLoadMoreAsksForTheSamePageAgain`, so
     * `tearDown` stops the running one.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        // Deliveries are posted after sign-in, as the test user's own records.
        deliverToday(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Eleven more deliveries of courier 1 today (the seed has one today, one yesterday, one eight days ago). */
    private static void deliverToday(BackendServer server) throws IOException {
        for (int i = 1; i <= 11; i++) {
            // Each delivery is a form-encoded POST to `transport/addTransportOrder` carrying the
            // token header; any status other than 200 fails setup.
            HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "transport/addTransportOrder").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("token", "token-13800000001");
            try (OutputStream out = post.getOutputStream()) {
                // Waybill numbers run from `ZT66000000101` to `ZT66000000111`. For example, i = 5
                // gives `ZT66000000105`, the number the keyword search looks for.
                out.write(("gateId=102&nos=ZT66000000" + (100 + i)).getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, post.getResponseCode());
        }
    }


    private static OrderArrayActivity open(int screenType) {
        // `screen_type` picks the list's mode; the tests use 1 for the month range and 0 for the
        // other.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderArrayActivity.class).putExtra("screen_type", screenType);
        return Robolectric.buildActivity(OrderArrayActivity.class, intent).setup().get();
    }

    private static DeliveryAdapter records(OrderArrayActivity activity) {
        return (DeliveryAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
    }

    private static void loaded(DeliveryAdapter adapter, int size) {
        // Requiring the status not to be `Loading` keeps a size reached while a page is still in
        // flight from counting as settled.
        Backend.until(size + " records", () -> adapter.getData().size() == size && adapter.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading);
    }

    @Test
    public void pagesFiltersByKeywordAndDateRange() {
        LocalDate today = LocalDate.now();
        // Counts this month's records: 12 from today, plus yesterday's and the eight-day-old one
        // if each is still in the current month. For example, on the 5th yesterday counts but
        // eight days ago does not, so the total is 13.
        int month = 12 + (today.minusDays(1).getMonth() == today.getMonth() ? 1 : 0) + (today.minusDays(8).getMonth() == today.getMonth() ? 1 : 0);
        OrderArrayActivity activity = open(1);
        DeliveryAdapter adapter = records(activity);
        // Mode 1 starts its range on the first day of the current month.
        assertEquals(today.withDayOfMonth(1).toString(), ((TextView) activity.findViewById(R.id.tv_start)).getText().toString());
        // Ten come on the first page, the rest after one load-more, and then the module reports
        // `End`.
        loaded(adapter, 10);
        adapter.getLoadMoreModule().loadMoreToLoading();
        loaded(adapter, month);
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());

        // The range dialog opens on today - today.
        tap(activity.findViewById(R.id.bar_select));
        // Confirming without changes sets the start to today. Only today's 12 records remain, over
        // two pages, and every `createTime` starts with today's date.
        DateRangeDialog dialog = (DateRangeDialog) ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_confirm));
        assertEquals(today.toString(), ((TextView) activity.findViewById(R.id.tv_start)).getText().toString());
        loaded(adapter, 10);
        adapter.getLoadMoreModule().loadMoreToLoading();
        loaded(adapter, 12);
        for (DeliveryBean record : adapter.getData()) {
            assertTrue(record.getCreateTime().startsWith(today.toString()));
        }

        ((EditText) activity.findViewById(R.id.edt_keyword)).setText("ZT66000000105");
        // The search runs only after the clock moves 500 ms past typing, and then a single record
        // matches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        loaded(adapter, 1);
        assertEquals("ZT66000000105", adapter.getData().get(0).getNos());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        OrderArrayActivity activity = open(0);
        DeliveryAdapter adapter = records(activity);
        loaded(adapter, 10);

        // The port is kept so the restarted server answers at the address the open screen already
        // uses.
        int port = server.getPort();
        server.stop();
        // Asks for page two while no server is running, which must end in `Fail`.
        adapter.getLoadMoreModule().loadMoreToLoading();
        Backend.until("load-more failed", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);

        server = BackendServer.start(port);
        // A new server holds only its seed, so the eleven deliveries are posted again.
        deliverToday(server);
        adapter.getLoadMoreModule().loadMoreToLoading();
        // Twelve records after the retry means page two was fetched and added once to the ten
        // already shown.
        loaded(adapter, 12);
    }
}
