/*
 * Drives SearchStallActivity against the test backend with a signed-in session: the courier's own
 * gates, a market's floors and their gates, a search made after the floors failed to load, and
 * cancelling a selection. open builds the screen with the extras type, id and map, and the map
 * value decides which listing and which close view the screen shows. confirm taps the confirm
 * button and turns the finished screen's result code and intent into a CollectorBean through the
 * companion's parseCollectorResult. Rows are read through ScreenSupport.row, which lays the list
 * out first so the row's view holder exists.
 */
package com.dorratia.senxiang.activity;

import static com.dorratia.senxiang.activity.ScreenSupport.row;
import static testsupport.Backend.tap;
import static com.dorratia.senxiang.activity.ScreenSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.StallCheckAdapter;
import app.order.adapter.StallLabelAdapter;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.CollectorBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Backend;

/** The stall / house-number picker: search, floor then gate, confirm or cancel the selection. */
@RunWith(RobolectricTestRunner.class)
public class SearchStallActivityTest {
    /**
     * Reassigned by the test that restarts the server, so tearDown stops whichever instance is
     * current.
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
    }

    /**
     * Type is 0 in every test here; id is the current gate, e.g. 102 preselects A102 at position 1
     * with map 0, and map 3 passes none.
     */
    private static SearchStallActivity open(int map, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStallActivity.class)
                .putExtra("type", 0).putExtra("id", id).putExtra("map", map);
        return Robolectric.buildActivity(SearchStallActivity.class, intent).setup().get();
    }

    private static String gateAt(RecyclerView content, int position) {
        // A row's gate label is the text of its check button.
        return ((TextView) row(content, position).findViewById(R.id.btn_check)).getText().toString();
    }

    private static CollectorBean confirm(SearchStallActivity activity) {
        // Confirming finishes the screen; the result it set is parsed back into the chosen stall.
        tap(activity.findViewById(R.id.btn_confirm));
        assertTrue(activity.isFinishing());
        return SearchStallActivity.Companion.parseCollectorResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    @Test
    public void ownGatesPreselectTheCurrentOneAndFilterByKeyword() {
        SearchStallActivity activity = open(0, "102");
        RecyclerView content = activity.findViewById(R.id.recycler_content);
        StallCheckAdapter gates = (StallCheckAdapter) content.getAdapter();
        // Loading ends with position 1, gate A102, selected, and the close view is visible for map
        // 0.
        Backend.until("the courier's gates", () -> gates.getSelectedPosition() == 1);
        assertEquals("A102", gateAt(content, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_close).getVisibility());

        ((EditText) activity.findViewById(R.id.edt_keyword)).setText("B20");
        // Typing starts a debounced search, so 500 ms of clock lets it fire; B20 narrows the list
        // to B202, whose gate id 202 comes back from confirm.
        pass(500);
        Backend.until("the search", () -> gates.getItemCount() == 1 && "B202".equals(gateAt(content, 0)));
        tap(row(content, 0));
        assertEquals(202, confirm(activity).getGateId());
    }

    @Test
    public void marketGatesFloorByFloor() {
        SearchStallActivity activity = open(3, null);
        RecyclerView labels = activity.findViewById(R.id.recycler_label);
        RecyclerView content = activity.findViewById(R.id.recycler_content);
        // Map 3 loads the first floor's two gates under three floor labels and hides the close
        // view.
        Backend.until("the first floor", () -> content.getAdapter().getItemCount() == 2);
        assertEquals(3, labels.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.view_close).getVisibility());

        // Choosing the third floor reloads the gates to its single C301.
        tap(row(labels, 2));
        assertEquals(2, ((StallLabelAdapter) labels.getAdapter()).getSelectedPosition());
        Backend.until("the third floor", () -> content.getAdapter().getItemCount() == 1 && "C301".equals(gateAt(content, 0)));

        tap(row(labels, 0));
        assertEquals("A101", gateAt(content, 0));
        EditText keyword = activity.findViewById(R.id.edt_keyword);
        keyword.setText("A102");
        // A keyboard search filters within the selected floor, and the keyword is kept across
        // floor changes: the third floor then has no match, and back on the first floor A102 is
        // the one row.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.until("the search in the floor", () -> content.getAdapter().getItemCount() == 1 && "A102".equals(gateAt(content, 0)));
        tap(row(labels, 2));
        Backend.until("the third floor searched with the keyword", () -> content.getAdapter().getItemCount() == 0);
        tap(row(labels, 0));
        tap(row(content, 0));
        CollectorBean stall = confirm(activity);
        // The chosen gate comes back with gate id 102 and bs id 12.
        assertEquals(102, stall.getGateId());
        assertEquals(12, stall.getBsId());
    }

    @Test
    public void floorSearchBeforeTheFloorsHaveLoadedTakesItsLoadingDown() throws Exception {
        // With the server stopped the floor request fails with a toast; a keyboard search then
        // leaves ShadowDialog with no latest dialog after 400 ms, and the server is restarted so
        // tearDown has one to stop.
        server.stop();
        SearchStallActivity activity = open(3, null);
        Backend.until("the floor request failed", () -> ShadowToast.getLatestToast() != null);
        EditText keyword = activity.findViewById(R.id.edt_keyword);
        keyword.setText("A102");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pass(400);
        assertNull(ShadowDialog.getLatestDialog());
        server = Backend.start();
    }

    @Test
    public void marketCollectorGatesAndCancelSelection() {
        SearchStallActivity activity = open(1, "101");
        RecyclerView labels = activity.findViewById(R.id.recycler_label);
        // Map 1 with id 101 loads three labels; tapping the close view finishes with RESULT_OK,
        // yet the result parses to null, meaning no stall was chosen.
        Backend.until("the market's gates", () -> labels.getAdapter().getItemCount() == 3);
        tap(activity.findViewById(R.id.view_close));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(SearchStallActivity.Companion.parseCollectorResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
    }
}
