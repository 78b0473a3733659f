package c.i.a.a.i0;

import com.luck.picture.lib.camera.CustomCameraView;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer singleton that ignores the source and every event.
 */
public final class d implements LifecycleEventObserver {
    public static final d e = new d();

    @Override
    public final void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        // the read value is not used
        int progress = CustomCameraView.BUTTON_STATE_ONLY_CAPTURE;
    }
}
