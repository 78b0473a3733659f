/*
 * When the dialog is dismissed, starts the platform fade-out animation on the loading indicator
 * and then sets it to GONE. It mirrors the fade-in show listener, and both hold the same indicator
 * view taken from the loading dialog's layout.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorratia.senxiang.widget.AVLoadingIndicatorView;

/**
 * 加载框消失动画
 */
public final class LoadingFadeOutListener implements DialogInterface.OnDismissListener {
    public final AVLoadingIndicatorView loadingView;

    public LoadingFadeOutListener(AVLoadingIndicatorView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Animation animation =
                AnimationUtils.loadAnimation(loadingView.getContext(), android.R.anim.fade_out);
        loadingView.startAnimation(animation);
        loadingView.setVisibility(View.GONE);
    }
}
