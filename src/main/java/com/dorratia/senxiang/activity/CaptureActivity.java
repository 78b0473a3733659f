package com.dorratia.senxiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import c.g.d.a0.a.a;
import c.g.d.s;
import c.g.d.x.a.c_2;
import c.h.a.b;
import c.h.a.e;

import app.util.DateUtils;

import com.dorratia.senxiang.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.LinkedHashSet;
import java.util.List;

import k.p.b.p_2;

public class CaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so it outlives the activity. It is cleared on cancel, confirm and destroy. Returning
     * false sends the results back through the activity result instead.
     */
    public static p_2<CaptureActivity, String[],
            Boolean> resultCallback = null;
    public final LinkedHashSet<String> results = new LinkedHashSet<>();
    /**
     * Shared by every instance, so the 1.5 s window also spans activity restarts.
     */
    public static long lastClickTime = 0L;
    public DecoratedBarcodeView barcodeView;
    public e captureManager;
    public boolean flashOn = false;
    public TextView flashView;
    public c_2 historyManager = null;

    /**
     * Started for a result with request code 0xC0DE. A missing "single" extra counts as true in
     * onCreate.
     */
    public static void startFromActivity(Activity activity, boolean single) {
        a intentBuilder = new a(activity);
        intentBuilder.c = CaptureActivity.class;
        Intent intent = intentBuilder.a();
        intent.putExtra("single", single);
        activity.startActivityForResult(intent, 0xC0DE);
    }

    public static void startFromFragment(Fragment fragment, boolean single) {
        a intentBuilder = new a(fragment.getActivity());
        intentBuilder.c = CaptureActivity.class;
        Intent intent = intentBuilder.a();
        intent.putExtra("single", single);
        fragment.startActivityForResult(intent, 0xC0DE);
    }

    /**
     * Returns true within 1.5 s of the last accepted call, and only an accepted call resets the
     * timer. For scans at 0, 1.0 and 1.6 s, the 1.0 s one is dropped and the 1.6 s one is
     * accepted.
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
                    // Copies the set in insertion order. An empty set yields an empty array.
                    String[] data = new String[results.size()];
                    if (!results.isEmpty()) {
                        int i = 0;
                        for (String result : results) {
                            data[i++] = result;
                        }
                    }
                    // The activity result is set only when the callback declines the data.
                    if (!resultCallback.b(this, data)) {
                        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", data));//解析结果之后，就会返回这个result
                    }
                }
                resultCallback = null;
                // Single mode calls finish before clicking confirm, so this avoids a second
                // finish.
                if (!isFinishing()) {
                    finish();//finish掉这个activity
                }
                break;
            case R.id.iv_flash:
                // The listener notified here is the one installed in onCreate, which also updates
                // flashOn.
                if (!flashOn) {
                    barcodeView.e.setTorch(true);
                    DecoratedBarcodeView.a torchListener = barcodeView.h;
                    if (torchListener != null) {
                        torchListener.onTorchOn();
                    }
                    flashOn = true;
                } else {
                    barcodeView.e.setTorch(false);
                    DecoratedBarcodeView.a torchListener = barcodeView.h;
                    if (torchListener != null) {
                        torchListener.onTorchOff();
                    }
                    flashOn = false;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BarcodeView.b singleMode = BarcodeView.b.SINGLE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_capture);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        flashView = findViewById(R.id.iv_flash);
        captureManager = new e(this, barcodeView);
        // The capture manager reads the intent and saved state before the decode mode is chosen.
        captureManager.c(getIntent(), savedInstanceState);
        historyManager = new c_2(this);
        historyManager.c_4 = true;
        // Single scan is the default. The multi-scan button bar is then hidden.
        if (getIntent().getBooleanExtra("single", true)) {
            findViewById(R.id.bar_button).setVisibility(View.INVISIBLE);
            // With a static callback, a scan is handled here. Otherwise the capture manager's own
            // callback gets it.
            if (resultCallback != null) {
                c.h.a.a callback = new c.h.a.a() {

                    @Override
                    public void a(b result) {
                        if (isRapidClick()) {
                            return;
                        }
                        // Stops the decoder before finishing. Clicking confirm afterwards hands
                        // the single code to resultCallback.
                        barcodeView.e.d();
                        results.add(result.a.a);
                        finish();
                        findViewById(R.id.btn_confirm).performClick();
                    }

                    @Override
                    public void b(List<s> resultPoints) {

                    }
                };
                // decode a single result with the own callback
                BarcodeView decoderView = barcodeView.e;
                DecoratedBarcodeView.b wrappedCallback = barcodeView.new b(callback);
                decoderView.F = singleMode;
                decoderView.G = wrappedCallback;
                decoderView.k();
            } else {
                // decode a single result with the capture manager's callback
                DecoratedBarcodeView managerView = captureManager.b;
                c.h.a.a managerCallback = captureManager.j_3;
                BarcodeView decoderView = managerView.e;
                DecoratedBarcodeView.b wrappedCallback = managerView.new b(managerCallback);
                decoderView.F = singleMode;
                decoderView.G = wrappedCallback;
                decoderView.k();
            }
        } else {
            c.h.a.a callback = new c.h.a.a() {
                @Override
                public void a(b result) {
                    if (isRapidClick()) {
                        return;
                    }
                    historyManager.b();
                    // The set rejects duplicates, so the count label shows distinct codes only,
                    // e.g. "3件".
                    if (!results.add(result.a.a)) {
                        DateUtils.showToast(CaptureActivity.this, "该条码已添加");
                    } else {
                        ((TextView) findViewById(R.id.tv_count)).setText(results.size() + "件");
                    }
                    String msg = "result: " + result;
                    int len = results.size();
                }

                @Override
                public void b(List<s> resultPoints) {

                }
            };
            // decode continuously
            BarcodeView decoderView = barcodeView.e;
            DecoratedBarcodeView.b wrappedCallback = barcodeView.new b(callback);
            decoderView.F = BarcodeView.b.CONTINUOUS;
            decoderView.G = wrappedCallback;
            decoderView.k();
        }

        // Leaving by back or cancel still reports RESULT_OK, but with no data.
        setResult(RESULT_OK);
        flashView.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Keeps flashOn in step with the torch even when it changes outside the flash button.
        barcodeView.setTorchListener(new DecoratedBarcodeView.a() {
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
        // Stops the capture manager and drops its queued messages so nothing runs after destroy.
        captureManager.e_3 = true;
        captureManager.f.a();
        captureManager.h.removeCallbacksAndMessages(null);
        // Cleared so the static field holds no callback past this screen.
        resultCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.f();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.d();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the orientation lock value across recreation.
        outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.c_4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] resultList) {
        captureManager.e(requestCode, resultList);
    }
}
