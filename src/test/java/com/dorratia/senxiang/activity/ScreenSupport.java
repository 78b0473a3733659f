package com.dorratia.senxiang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickGuard;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.time.Duration;

import org.robolectric.util.ReflectionHelpers;

/** List rows, texts, the clock and camera frames for the screen tests. */
final class ScreenSupport {
    private ScreenSupport() {
    }


    /** Lets the main looper's clock run (debounced searches and weight edits). */
    static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view of one row of a list, laid out as on a screen. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        int width = list.getWidth() > 0 ? list.getWidth() : 480, height = list.getHeight() > 0 ? list.getHeight() : 1600;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The text of a TextView below this view. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of a TextView on this screen. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the decoder thread of zxing posts to the barcode view when a frame holds this code. */
    static void decode(CaptureActivity capture, String code) {
        CaptureActivity.lastClickTime = -100_000L;
        Handler handler = ReflectionHelpers.getField(capture.barcodeView.getBarcodeView(), "resultHandler");
        BarcodeResult result = new BarcodeResult(new Result(code, null, null, BarcodeFormat.CODE_128), null);
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
