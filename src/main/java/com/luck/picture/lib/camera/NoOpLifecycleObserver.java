/*
 * Shared lifecycle observer that ignores every event; INSTANCE can be registered wherever an
 * observer is required but no reaction is wanted.
 */
package com.luck.picture.lib.camera;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class NoOpLifecycleObserver implements LifecycleEventObserver {
    public static final NoOpLifecycleObserver INSTANCE = new NoOpLifecycleObserver();

    @Override
    public final void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
    }
}
