package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 确定按钮点击事件
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final k.p.b.l_2<Dialog, k.l_2> callback;
    public final Dialog dialog;

    public ConfirmClickListener(final k.p.b.l_2<Dialog, k.l_2> callback, final Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * With a null callback the click does nothing. The dialog is never dismissed here; the
     * callback receives it and decides.
     */
    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.invoke(this.dialog);
        }
    }
}
