/*
 * Drives the scanning screen under Robolectric: each test opens it the way a calling screen would,
 * feeds it decoded codes through the shared decode helper, and reads what comes out. A single scan
 * either finishes with the code in an IntentIntegrator-style result or hands it to the static
 * resultCallback. Continuous scanning keeps the screen open, counts distinct codes, and returns
 * them all when confirm is tapped.
 */
package com.dorratia.senxiang.activity;

import static com.dorratia.senxiang.activity.ScreenSupport.decode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorratia.senxiang.R;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The scanner hands decoded codes to its callback, or back through IntentIntegrator's result. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** The beep of a scan plays on a speaker that answers any sound. */
    @Before
    public void setUp() {
        // ShadowMediaPlayer needs media info for a data source before it can prepare it, so this
        // provider answers every source with default info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        // resultCallback is static and outlives the activity; without this reset, a callback set
        // in one test would receive the next test's codes.
        CaptureActivity.resultCallback = null;
    }

    /** The intent a screen starts the scanner with, and the scanner started from it. */
    private static CaptureActivity scan(boolean single) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureActivity.startFromActivity(caller, single);
        // The intent is the one startFromActivity actually launched, so the extras chosen by
        // single reach the scanner as they would in the app.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void singleScanWithoutCallbackReturnsTheCodeToTheCaller() {
        CaptureActivity capture = scan(true);
        decode(capture, "ZT770000000004");
        assertTrue(capture.isFinishing());
        // Parsing with IntentIntegrator.REQUEST_CODE reads the scanner's result code and intent
        // exactly as a calling screen would.
        String code = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE,
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent()).getContents();
        assertEquals("ZT770000000004", code);
    }

    @Test
    public void singleScanHandsTheCodeToTheCallback() {
        List<String> received = new ArrayList<>();
        CaptureActivity.resultCallback = (activity, codes) -> {
            for (String code : codes) received.add(code);
            return true;
        };
        CaptureActivity capture = scan(true);
        decode(capture, "YT9001");
        assertTrue(capture.isFinishing());
        assertEquals(List.of("YT9001"), received);
    }

    @Test
    public void continuousScanCollectsDistinctCodesUntilConfirm() {
        // The callback answers false here, and the screen stays open through every scan; the codes
        // come back in the result intent when confirm is tapped.
        CaptureActivity.resultCallback = (activity, codes) -> false;
        CaptureActivity capture = scan(false);
        decode(capture, "YT9001");
        decode(capture, "YT9002");
        // Scanning YT9001 again raises the duplicate toast, and the count stays at 2 instead of
        // going to 3.
        decode(capture, "YT9001");
        assertEquals("该条码已添加", ShadowToast.getTextOfLatestToast());
        assertEquals("2件", ((TextView) capture.findViewById(R.id.tv_count)).getText().toString());
        assertFalse(capture.isFinishing());

        capture.findViewById(R.id.btn_confirm).performClick();
        assertTrue(capture.isFinishing());
        // The returned array keeps first-scan order and holds the repeated code once.
        assertArrayEquals(new String[]{"YT9001", "YT9002"}, shadowOf(capture).getResultIntent().getStringArrayExtra("SCAN_RESULT"));
    }
}
