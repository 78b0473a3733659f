/*
 * Starts a fresh local backend for each test, signs in the default courier, boots MainActivity and
 * switches to the delivery tab. It checks the tab's figures once they arrive from the network:
 * today's and this month's counts, the per-gate list and the daily line chart. It also checks that
 * the tab's controls start OrderArrayActivity, CaptureActivity and DeliveryScanActivity with the
 * expected extras. tearDown stops each test's server.
 */
package com.dorratia.senxiang.fragment;

import static testsupport.Backend.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.TransportAdapter;
import app.util.ClickGuard;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.activity.CaptureActivity;
import com.dorratia.senxiang.activity.DeliveryScanActivity;
import com.dorratia.senxiang.activity.MainActivity;
import com.dorratia.senxiang.activity.OrderArrayActivity;
import com.dorratia.senxiang.bean.TransportBean;
import com.github.mikephil.charting.charts.LineChart;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** The delivery tab: today's and this month's deliveries, per gate and per day; it opens the records and the delivery screen. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryFragmentTest {

    private BackendServer server;
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Started before signIn and before the activity is built, so the app's first requests
        // already go to this server's port.
        server = Backend.start();
        Backend.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radio_delivery));
        // requireView throws if the fragment has no view yet, so the tap on the delivery radio
        // button must have shown the tab first.
        tab = main.getSupportFragmentManager().findFragmentByTag("DeliveryFragment").requireView();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Drains the queue of started activities until it reaches one of the given class. Intents of
     * other classes before it are discarded, and null comes back when none matches, so the
     * caller's next call then throws a NullPointerException.
     */
    private Intent nextStarted(Class<?> type) {
        Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && !type.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void showsTodayAndMonthAndOpensTheirRecords() {
        // Seed of courier 1: 2 waybills today (gate A101), 3 yesterday, 1 eight days ago.
        LocalDate today = LocalDate.now();
        // Only seed days in the current month count. On the 1st, yesterday and eight days ago are
        // both last month, giving 2. On the 5th, yesterday counts but eight days ago falls in the
        // previous month, giving 5. From the 9th on, all three count, giving 6.
        int month = 2 + (today.minusDays(1).getMonth() == today.getMonth() ? 3 : 0) + (today.minusDays(8).getMonth() == today.getMonth() ? 1 : 0);
        TextView day = tab.findViewById(R.id.tv_count_day);
        // The statistics come back from the network, so the test waits for today's count of 2
        // before reading anything else.
        Backend.until("statistics", () -> "2".contentEquals(day.getText()));
        assertEquals(String.valueOf(month), ((TextView) tab.findViewById(R.id.tv_count_month)).getText().toString());

        RecyclerView gates = tab.findViewById(R.id.recycler);
        assertEquals(1, gates.getAdapter().getItemCount());
        TransportBean.Child gate = (TransportBean.Child) ((TransportAdapter) gates.getAdapter()).getData().get(0);
        assertEquals("A101", gate.getGate());
        assertEquals("2", gate.getNum());
        LineChart chart = tab.findViewById(R.id.chart);
        // The chart has one point per day from the 1st up to today, so on the 1st it has exactly
        // one.
        assertEquals(today.getDayOfMonth(), chart.getData().getDataSets().get(0).getEntryCount());
        // X index 0 is the 1st of the current month, shown as a zero-padded month, then "-01".
        assertEquals(String.format("%02d-01", today.getMonthValue()), chart.getXAxis().getValueFormatter().getFormattedValue(0f));

        tap(tab.findViewById(R.id.bar_day));
        // The day bar opens the records with screen_type 0 and the month bar with 1; -1 would mean
        // the extra is missing.
        assertEquals(0, nextStarted(OrderArrayActivity.class).getIntExtra("screen_type", -1));
        tap(tab.findViewById(R.id.bar_month));
        assertEquals(1, nextStarted(OrderArrayActivity.class).getIntExtra("screen_type", -1));
    }

    @Test
    public void scannedWaybillsStartADelivery() {
        tap(tab.findViewById(R.id.btn_scan));
        Intent scanner = nextStarted(CaptureActivity.class);
        // The delivery scan asks for several codes, so "single" is false; the default of true
        // would make the check fail if the extra were absent.
        assertEquals(false, scanner.getBooleanExtra("single", true));
        String[] codes = {"YT880000000101", "YT880000000102"};
        // The scanner is never run: its static callback is invoked directly with two codes. Idling
        // the looper then lets the fragment start the next screen with those codes.
        CaptureActivity.resultCallback.invoke(null, codes);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(codes, nextStarted(DeliveryScanActivity.class).getStringArrayExtra("codes_result"));
    }
}
