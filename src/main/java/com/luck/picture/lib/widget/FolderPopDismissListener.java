/*
 * Closes the given FolderPopWindow whenever the view it listens to is clicked.
 */
package com.luck.picture.lib.widget;

import android.view.View;

public final class FolderPopDismissListener implements View.OnClickListener {
    /**
     * Must be non-null, or onClick throws a NullPointerException.
     */
    public final FolderPopWindow popup;

    public FolderPopDismissListener(FolderPopWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }
}
