package c.i.a.a.h0;

import android.view.View;

import com.luck.picture.lib.dialog.PictureCustomDialog;

/**
 * 点击弹窗
 */
public final class d implements View.OnClickListener {

    public final PictureCustomDialog e;

    public d(PictureCustomDialog dialog) {
        this.e = dialog;
    }

    @Override
    public final void onClick(View v) {
        e.dismiss();
    }
}
