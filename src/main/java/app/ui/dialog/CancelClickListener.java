/*
 * Click listener that closes the dialog given at construction, so a cancel button just dismisses
 * it with no further action.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 取消按钮点击事件
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
