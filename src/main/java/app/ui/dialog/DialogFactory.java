/*
 * Builds two styled dialogs. The loading dialog delays its display, and its show and dismiss
 * listeners fade the indicator in and out. The confirm dialog closes from its cancel areas and
 * passes itself to a caller's callback from its confirm button. One shared factory is reached
 * through getInstance. Callers must call show on the returned dialog themselves, and for the
 * loading dialog a dismiss within 300 ms of show cancels the pending display.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.dorratia.senxiang.R;
import com.dorratia.senxiang.widget.AVLoadingIndicatorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 负责创建dialog
 */
public class DialogFactory {

    public static DialogFactory instance;

    /**
     * Creates the factory on first call. The null check is repeated inside the class lock, so a
     * thread that waited on the lock reuses the instance another thread just made.
     */
    public static DialogFactory getInstance() {
        if (null == instance) {
            synchronized (DialogFactory.class) {
                if (null == instance) {
                    instance = new DialogFactory();
                }
            }
        }
        return instance;
    }

    public Dialog createLoadingDialog(Context context) {
        Dialog mLoadingDialog = new Dialog(context, R.style.LoadingWindow) {

            // Shows through the base class, bypassing the delayed show override below.
            public final Runnable showRunnable = () -> super.show();
            public final Handler handler = new Handler();

            @Override
            public void dismiss() {
                super.dismiss();
                // Removing the pending show after dismissing stops a show posted less than 300 ms
                // earlier from displaying the dialog after it was closed.
                handler.removeCallbacks(showRunnable);
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.dialog_animation_from_nil);
                }
            }

            @Override
            public void show() {
                // Waits 300 milliseconds before showing the dialog. If the calling code dismisses
                // the dialog before the delay has passed, #show will be a no-op.
                handler.postDelayed(showRunnable, 300L);
            }
        };

        // Not cancelable, so back presses and outside touches do not close the loading dialog;
        // only code calling dismiss does.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(R.layout.dialog_loading);

        // Looked up after setContentView, because before that call the dialog has no views to
        // find.
        AVLoadingIndicatorView loadingView = mLoadingDialog.findViewById(R.id.av_loading);

        mLoadingDialog.setOnShowListener(new LoadingFadeInListener(loadingView));
        mLoadingDialog.setOnDismissListener(new LoadingFadeOutListener(loadingView));
        return mLoadingDialog;
    }

    /**
     * @param context  参数
     * @param callback 确定回调
     */
    public Dialog createConfirmDialog(final Context context, final Function1<Dialog, Unit> callback) {

        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(R.layout.dialog_confirm);
        // Touching outside the window dismisses the confirm dialog, the same as the cancel views
        // below.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialog_animation_from_center);
        }

        if (!TextUtils.isEmpty(null)) {
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(null);
        }

        if (!TextUtils.isEmpty(null)) {
            ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(null);
        }

        if (!TextUtils.isEmpty(null)) {
            ((TextView) dialog.findViewById(R.id.btn_confirm)).setText(null);
        }

        /* 点击取消，关闭弹窗 */
        CancelClickListener onCancelClickListener = new CancelClickListener(dialog);
        dialog.findViewById(R.id.bar_cancel).setOnClickListener(onCancelClickListener);
        dialog.findViewById(R.id.view_cancel).setOnClickListener(onCancelClickListener);
        // 防止点击事件透传到下面
        dialog.findViewById(R.id.view_content).setOnClickListener(NoOpClickListener.INSTANCE);

        /* 点击确认回调 */
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmClickListener(callback, dialog));

        return dialog;
    }
}
