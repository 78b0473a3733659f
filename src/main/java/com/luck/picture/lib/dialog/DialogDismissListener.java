/*
 * A click listener that dismisses its PictureCustomDialog, whichever view was clicked.
 */
package com.luck.picture.lib.dialog;

import android.view.View;

/**
 * 点击弹窗
 */
public final class DialogDismissListener implements View.OnClickListener {

    /**
     * Set once at construction; onClick dismisses only this dialog.
     */
    public final PictureCustomDialog dialog;

    public DialogDismissListener(PictureCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
