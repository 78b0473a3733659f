package c.i.a.a.l0;

import android.view.View;

import com.luck.picture.lib.widget.FolderPopWindow;

/**
 * Closes the folder popup on any click, ignoring which view was clicked.
 */
public final class a implements View.OnClickListener {
    public final FolderPopWindow e;

    public a(FolderPopWindow popup) {
        this.e = popup;
    }

    @Override
    public final void onClick(View v) {
        e.dismiss();
    }
}
