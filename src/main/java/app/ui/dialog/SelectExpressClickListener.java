package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import app.util.UserConfig;

import com.dorratia.senxiang.bean.express.Express;
import com.dorratia.senxiang.widget.WheelRecyclerView1;

/**
 * 根据滚轮选择设置快递类型
 */
public final class SelectExpressClickListener implements View.OnClickListener {
    public final WheelRecyclerView1 wheelView;
    public final Express express;
    public final Dialog dialog;

    public SelectExpressClickListener(final WheelRecyclerView1 wheelView, final Express express, final Dialog dialog) {
        this.wheelView = wheelView;
        this.express = express;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (wheelView != null) {
            // Wheel selection 1 sets 3 print copies, and every other selection sets 1.
            if (wheelView.getSelected() == 1) {
                UserConfig.setPrintCopies(express, 3);
            } else {
                UserConfig.setPrintCopies(express, 1);
            }
        }
        // Runs even when the wheel is null, so the dialog closes with the copies left unchanged.
        dialog.dismiss();
    }
}
