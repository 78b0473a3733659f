/*
 * Barcode scanning screen built on the zxing CaptureManager and DecoratedBarcodeView. Callers
 * start it through startFromActivity or startFromFragment with a "single" flag. In single mode one
 * decoded text is taken and confirmed at once; otherwise codes build up in an ordered,
 * duplicate-free set until the user confirms. On confirm, the codes go to the static
 * resultCallback, which can consume them by returning true; otherwise they are returned under
 * "SCAN_RESULT". The callback is cleared on cancel, confirm and destroy, so it serves only one
 * scan.
 */
package com.dorratia.senxiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import app.util.DateUtils;

import com.dorratia.senxiang.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.functions.Function2;

public class CaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Must be assigned before the activity starts. A false return tells onClick to put the code
     * array into the activity result.
     */
    public static Function2<CaptureActivity, String[],
            Boolean> resultCallback = null;
    /**
     * Keeps scan order and rejects repeats; the continuous callback uses add's return value to
     * detect a code already scanned.
     */
    public final LinkedHashSet<String> results = new LinkedHashSet<>();
    /**
     * Static, so the debounce time is shared by every instance and survives recreation of the
     * activity.
     */
    public static long lastClickTime = 0L;
    public DecoratedBarcodeView barcodeView;
    public CaptureManager captureManager;
    public boolean flashOn = false;
    public TextView flashView;
    public BeepManager beepManager = null;

    public static void startFromActivity(Activity activity, boolean single) {
        IntentIntegrator intentBuilder = new IntentIntegrator(activity);
        intentBuilder.setCaptureActivity(CaptureActivity.class);
        Intent intent = intentBuilder.createScanIntent();
        intent.putExtra("single", single);
        activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
    }

    public static void startFromFragment(Fragment fragment, boolean single) {
        IntentIntegrator intentBuilder = new IntentIntegrator(fragment.getActivity());
        intentBuilder.setCaptureActivity(CaptureActivity.class);
        Intent intent = intentBuilder.createScanIntent();
        intent.putExtra("single", single);
        fragment.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
    }

    /**
     * Accepts a scan only if more than 1500 ms have passed since the last accepted one, and
     * records the new time. Example: accepted at t=0, a scan at t=1000 returns true and is
     * ignored; a scan at t=1600 returns false and sets lastClickTime to 1600.
     */
    public boolean isRapidClick() {
        if (System.currentTimeMillis() - lastClickTime > 1500) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                resultCallback = null;
                finish();
                break;
            case R.id.btn_confirm:
                if (resultCallback != null) {
                    // Copies the set in scan order; an empty set gives a zero-length array.
                    String[] data = new String[results.size()];
                    if (!results.isEmpty()) {
                        int i = 0;
                        for (String result : results) {
                            data[i++] = result;
                        }
                    }
                    // The Boolean result is unboxed; true means the callback has handled the codes
                    // and no result data is attached.
                    if (!resultCallback.invoke(this, data)) {
                        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", data));//解析结果之后，就会返回这个result
                    }
                }
                // Cleared even when no callback was set, so a stale one is never reused.
                resultCallback = null;
                // The single-mode path calls finish() before clicking confirm, so this check
                // avoids finishing twice.
                if (!isFinishing()) {
                    finish();//finish掉这个activity
                }
                break;
            case R.id.iv_flash:
                // The torch listener installed in onCreate is notified too, which also updates flashOn.
                if (!flashOn) {
                    barcodeView.setTorchOn();
                    flashOn = true;
                } else {
                    barcodeView.setTorchOff();
                    flashOn = false;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_capture);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        flashView = findViewById(R.id.iv_flash);
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        beepManager = new BeepManager(this);
        beepManager.setVibrateEnabled(true);
        // A missing extra counts as single mode.
        if (getIntent().getBooleanExtra("single", true)) {
            // INVISIBLE hides the count and confirm bar but keeps its layout space.
            findViewById(R.id.bar_button).setVisibility(View.INVISIBLE);
            if (resultCallback != null) {
                BarcodeCallback callback = new BarcodeCallback() {

                    @Override
                    public void barcodeResult(BarcodeResult result) {
                        if (isRapidClick()) {
                            return;
                        }
                        // Decoding stops before the activity finishes, so no second result arrives
                        // while it closes.
                        barcodeView.getBarcodeView().stopDecoding();
                        results.add(result.getText());
                        finish();
                        // The synthetic click sends the single code through the same confirm path
                        // as the button.
                        findViewById(R.id.btn_confirm).performClick();
                    }

                    @Override
                    public void possibleResultPoints(List<ResultPoint> resultPoints) {

                    }
                };
                // decode a single result with the own callback
                barcodeView.decodeSingle(callback);
            } else {
                // decode a single result with the capture manager's callback
                captureManager.decode();
            }
        } else {
            BarcodeCallback callback = new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    if (isRapidClick()) {
                        return;
                    }
                    beepManager.playBeepSoundAndVibrate();
                    // A duplicate only produces a toast. A new code updates the counter to the set
                    // size followed by 件.
                    if (!results.add(result.getText())) {
                        DateUtils.showToast(CaptureActivity.this, "该条码已添加");
                    } else {
                        ((TextView) findViewById(R.id.tv_count)).setText(results.size() + "件");
                    }
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {

                }
            };
            // decode continuously
            barcodeView.decodeContinuous(callback);
        }

        // Default result with no data. It stands if the screen closes without confirming, and
        // confirm replaces it when the callback returns false.
        setResult(RESULT_OK);
        flashView.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Keeps flashOn in step with the torch when it is switched by anything other than the
        // flash button.
        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                flashOn = true;
            }

            @Override
            public void onTorchOff() {
                flashOn = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
        // Cleared here too, so a screen closed by back or by the system does not leave the
        // callback set for the next scan.
        resultCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
