/*
 * Click listener that closes the dialog passed to its constructor on any click of the view it is
 * attached to.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭当前Dialog
 */
public final class DismissOnClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissOnClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
