/*
 * Drives SignatureActivity under Robolectric with synthetic touch events on the signature pad. The
 * first test grants both storage permissions up front, draws a stroke and clears it, and checks
 * that confirming an empty pad only toasts. It then draws again and waits for the activity to
 * finish with RESULT_OK and the path of a non-empty PNG. The second test starts without
 * permissions and checks that the pad starts disabled. It then grants what the activity last asked
 * for and replays the permission callback, which enables the pad.
 */
package com.dorratia.senxiang.activity;

import static testsupport.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.util.ClickGuard;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.widget.SignatureView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** The customer signs: draw, clear, confirm saves a PNG and returns its path. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {


    /**
     * Down time and event time are both now, and the meta state is 0. The event goes straight to
     * the view's dispatchTouchEvent, so x and y are in the pad's own coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * One continuous stroke from (20,20) to (120,80): a down, two moves, then an up at the last
     * point.
     */
    private static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_MOVE, 60, 40);
        touch(view, MotionEvent.ACTION_MOVE, 120, 80);
        touch(view, MotionEvent.ACTION_UP, 120, 80);
    }

    @Test
    public void savesTheSignatureAsPng() {
        // Granted before the activity is built, so setup already finds them and the pad starts
        // enabled, unlike in the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        SignatureView pad = activity.findViewById(R.id.view_signature);
        assertTrue(pad.isEnabled());

        stroke(pad);
        tap(activity.findViewById(R.id.tv_clear));
        tap(activity.findViewById(R.id.btn_confirm));
        // Clear after a stroke must leave nothing to save: confirm only shows the toast, and the
        // activity does not finish.
        assertEquals("无签名", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        stroke(pad);
        assertFalse(pad.getBitmap().isRecycled());
        tap(activity.findViewById(R.id.btn_confirm));
        // until keeps idling the main looper for up to 15 s, so the test also passes if the save
        // finishes the activity after the tap has returned.
        Backend.until("signature saved", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The "result_string" extra carries the saved file's path, which is checked for a .png
        // name and a non-zero length.
        File file = new File(shadowOf(activity).getResultIntent().getStringExtra("result_string"));
        assertTrue(file.getName().endsWith(".png"));
        assertTrue(file.length() > 0);
    }

    @Test
    public void permissionsGrantedInThePromptEnableDrawing() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        SignatureView pad = activity.findViewById(R.id.view_signature);
        assertFalse(pad.isEnabled());
        // The activity asks for permissions during setup. The test grants exactly the permissions
        // in that request, so it does not depend on which ones the activity names.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // 0 is PERMISSION_GRANTED. The array has one entry per requested permission, which assumes
        // two were asked for.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertTrue(pad.isEnabled());
    }
}
