/*
 * Checks the printer picker against Robolectric's Bluetooth shadows. The test seeds bonded
 * devices, opens the picker with a selection callback that calls MyApplication.reconnect, and
 * clicks rows. The rows helper idles the main looper and lays the list out at a fixed size, so the
 * row views exist before they are counted or clicked. A second picker then lists a device bonded
 * later once refresh is tapped. Picking that device moves MyApplication.connection to it, and the
 * first connection stops being ready.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.printer.bridge.PrinterWrapper;
import com.dorratia.senxiang.MyApplication;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.express.Express;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The printer picker lists the bonded devices, refreshes them, and the chosen one gets connected. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPickerDialogTest {

    private static List<View> rows(RecyclerView list) {
        // Runs pending main-thread work first, such as adapter updates posted by a refresh.
        shadowOf(Looper.getMainLooper()).idle();
        // The size is fixed at 480 by 800. Rows that fall outside it would not be attached as
        // children and so would not be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        // Collects the attached child views, not the adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_bluetooth_name)).getText().toString();
    }

    /** The picker as the app wires it: the chosen device's name and address go to MyApplication.reconnect. */
    private static BluetoothPickerDialog picker(Activity activity) {
        // Called only after the shadow adapter has been set to enabled.
        BluetoothPickerDialog dialog = BluetoothPickerDialog.createIfEnabled(activity);
        // The callback receives the row's name and address. Returning Unit.INSTANCE satisfies the
        // Kotlin function type when it is implemented from Java.
        dialog.setOnDeviceSelected((name, address) -> {
            MyApplication.reconnect(name, address, Express.ZTO);
            return Unit.INSTANCE;
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void connectsTheChosenBondedPrinter() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice scanner = bluetooth.getRemoteDevice("00:11:22:33:44:01");
        shadowOf(scanner).setName("Scanner");
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(printer).setName("QR-386A");
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        bonded.add(scanner);
        // Only one device is bonded at first, so the first picker shows a single row.
        shadowOf(bluetooth).setBondedDevices(bonded);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothPickerDialog dialog = picker(activity);
        RecyclerView list = dialog.findViewById(R.id.recycler);
        assertEquals(1, rows(list).size());
        // Clicking the only row hands its name and address to reconnect. The idle after it runs
        // whatever the click posted to the main looper, before the connection is read.
        rows(list).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so the test can check later that this connection is no longer ready once another
        // device is picked.
        PrinterWrapper first = MyApplication.connection;
        assertEquals("00:11:22:33:44:01", first.getAddress());
        assertTrue(first.isReady());

        // Another printer is paired while the picker is open: refresh lists it, and picking it replaces the first link.
        dialog = picker(activity);
        list = dialog.findViewById(R.id.recycler);
        // The same set is extended and then set again, so the shadow returns both devices the next
        // time it is queried.
        bonded.add(printer);
        shadowOf(bluetooth).setBondedDevices(bonded);
        // Refresh reads the bonded devices again. rows then idles so the updated list is laid out
        // before it is counted.
        dialog.findViewById(R.id.tv_refresh).performClick();
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        // The test does not rely on row order, so it finds the printer row by its name.
        View printerRow = name(rows.get(0)).equals("QR-386A") ? rows.get(0) : rows.get(1);
        assertEquals("00:11:22:33:44:02", ((TextView) printerRow.findViewById(R.id.tv_bluetooth_address)).getText().toString());

        // Robolectric hands every device one shared socket: the second printer gets a socket of its own.
        ShadowBluetoothDevice.reset();
        printerRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a device also closes the picker.
        assertFalse(dialog.isShowing());
        assertEquals("00:11:22:33:44:02", MyApplication.connection.getAddress());
        assertTrue(MyApplication.connection.isReady());
        assertFalse(first.isReady());
    }
}
