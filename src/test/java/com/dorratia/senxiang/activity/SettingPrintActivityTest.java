/*
 * Checks the print copies setting for STO: the first list row is STO, choosing the wheel's second
 * entry stores three copies for STO alone, and both the row and a reopened dialog show the stored
 * value. stoRow idles the main looper so the list has bound its rows before position 0 is read,
 * and it is called again after each change to get the rebound row.
 */
package com.dorratia.senxiang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UserConfig;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.express.Express;
import com.dorratia.senxiang.widget.WheelRecyclerView1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Print copies per company: chosen on the wheel, stored, shown in the list and preselected when the dialog opens again. */
@RunWith(RobolectricTestRunner.class)
public class SettingPrintActivityTest {

    private static View stoRow(SettingPrintActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void threePartsForStoStoredAndReadBack() {
        // With nothing stored, the STO row shows the one-copy text and the dialog's wheel starts
        // at index 0.
        SettingPrintActivity activity = Robolectric.buildActivity(SettingPrintActivity.class).setup().get();
        View row = stoRow(activity);
        assertEquals("申通快递", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("一联", value(row));

        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("申通快递", ((TextView) dialog.findViewById(R.id.tv_express_type)).getText().toString());
        WheelRecyclerView1 wheel = dialog.findViewById(R.id.recycler);
        assertEquals(0, wheel.getSelected());
        // Wheel index 1 maps to three stored copies for STO, while ZTO keeps its single copy.
        wheel.setSelect(1);
        dialog.findViewById(R.id.btn_confirm).performClick();

        assertEquals(3, UserConfig.getPrintCopies(Express.STO));
        assertEquals(1, UserConfig.getPrintCopies(Express.ZTO));
        assertEquals("三联", value(stoRow(activity)));

        // Reopening the dialog preselects wheel index 1 from the three stored copies.
        stoRow(activity).performClick();
        WheelRecyclerView1 reopened = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        assertEquals(1, reopened.getSelected());
    }
}
