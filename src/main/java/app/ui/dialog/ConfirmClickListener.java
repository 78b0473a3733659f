/*
 * Click listener that hands its dialog to a Kotlin callback when clicked. The callback decides
 * whether to dismiss the dialog, and a null callback makes the click do nothing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 确定按钮点击事件
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final Function1<Dialog, Unit> callback;
    public final Dialog dialog;

    public ConfirmClickListener(final Function1<Dialog, Unit> callback, final Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.invoke(this.dialog);
        }
    }
}
