/*
 * Covers the map address picker in two steps: the address editor's gate before opening it, then
 * the picker itself. The gate first needs location permission, then enabled GPS, and only then
 * starts MapActivity for a result. Inside the picker, the list shows places near the reported
 * position; typing, after a 500 ms pause, searches by keyword. The place the user picks is
 * returned as an address string, which the editor splits into region and street. Location
 * permission and GPS state are set on the Robolectric shadows before each step.
 */
package com.dorratia.senxiang.activity;

import static com.dorratia.senxiang.activity.AddressManagerActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.PoiSearchAdapter;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Backend;

/** Picking an address on the map: location checks, the current position, nearby places, keyword search, the tapped place. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private BackendServer server;
    /**
     * The application whose permissions and location service the shadows control.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void gps(boolean on) {
        // The GPS provider flag on the shadow location manager is what the editor's GPS check
        // sees.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static String first(MapActivity map) {
        RecyclerView list = map.findViewById(R.id.recycler);
        PoiSearchAdapter adapter = (PoiSearchAdapter) list.getAdapter();
        // Returns null for an empty list, so waits on a title simply keep polling until results
        // arrive.
        return adapter.getData().isEmpty() ? null : adapter.getData().get(0).title;
    }

    /** Types into the search box and lets the 500 ms pause pass. */
    private static void type(MapActivity map, String keyword) {
        ((EditText) map.findViewById(R.id.edt_keyword)).setText(keyword);
        // Advancing the main looper by the search pause makes the delayed search run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void mapOpensOnlyWithLocationPermissionAndGps() {
        AddressCreateActivity editor = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(editor);

        click(editor.findViewById(R.id.bar_map));
        // Without permission, the tap asks for fine location, which Robolectric records and also
        // reports as a started permission-request activity.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permission granted but GPS off: the tap shows a dialog instead of opening the map.
        gps(false);
        click(editor.findViewById(R.id.bar_map));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handling posted by the dialog run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button sends the user to the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());

        gps(true);
        click(editor.findViewById(R.id.bar_map));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), started.intent.getComponent().getClassName());
        // The map is started for a result with MapActivity.REQUEST_CODE, the code under which the
        // editor later takes the picked address.
        assertEquals(MapActivity.REQUEST_CODE, started.requestCode);
    }

    @Test
    public void picksANearbyOrSearchedPlaceForTheAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps(true);
        // Sets the position and address the location service reports, before the editor and map
        // exist.
        TencentLocationManager.getInstance(app).setPosition(30.2542, 120.1468, "浙江省杭州市西湖区孤山路");
        AddressCreateActivity editor = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        click(editor.findViewById(R.id.bar_map));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The map is built from the intent the editor launched, so it starts with the editor's
        // extras.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request.intent).setup().get();

        // the current position, and the places around it
        Backend.until("nearby places", () -> "楼外楼(孤山路店)".equals(first(map)));
        MapView mapView = map.findViewById(R.id.map);
        // The map's own location marker sits at the set latitude, within 1e-6.
        assertEquals(30.2542, mapView.getMap().getMyLocation().getLatitude(), 1e-6);

        type(map, "西溪");
        Backend.until("keyword result", () -> "西溪湿地".equals(first(map)));
        // an empty box searches around the position again
        type(map, "");
        // Clearing the box goes back to the nearby list around the current position.
        Backend.until("nearby again", () -> "楼外楼(孤山路店)".equals(first(map)));

        EditText keyword = map.findViewById(R.id.edt_keyword);
        keyword.setText("上城区");
        // The keyboard's search action also runs a keyword search, shown here with a different
        // keyword.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.until("search key result", () -> "延安路百货大楼".equals(first(map)));
        RecyclerView list = map.findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Laying out the list gives it child views, so findViewByPosition can return the second
        // row.
        list.layout(0, 0, 480, 1600);
        // Row 1 is chosen, not the first result, so the returned address is that row's.
        list.getLayoutManager().findViewByPosition(1).performClick();

        click(map.findViewById(R.id.btn_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The picked place comes back as one address string in the address extra.
        assertEquals("杭州市上城区东坡路7号湖滨银泰in77", result.getStringExtra("address"));

        // the editor resolves the picked address into its region and street
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The editor splits the returned string: province, city and district go to tv_location,
        // and the rest becomes the street in edt_address.
        Backend.until("region filled", () -> "浙江省杭州市上城区".equals(((TextView) editor.findViewById(R.id.tv_location)).getText().toString()));
        assertEquals("东坡路7号湖滨银泰in77", ((TextView) editor.findViewById(R.id.edt_address)).getText().toString());
    }
}
