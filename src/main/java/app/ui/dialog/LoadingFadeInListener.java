/*
 * When the dialog shows, plays the platform fade-in animation on the loading indicator and makes
 * it visible. It is paired with the fade-out dismiss listener in the factory's loading dialog, so
 * each appearance and disappearance is animated.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorratia.senxiang.widget.AVLoadingIndicatorView;

/**
 * 加载框出现动画
 */
public final class LoadingFadeInListener implements DialogInterface.OnShowListener {
    public final AVLoadingIndicatorView loadingView;

    public LoadingFadeInListener(AVLoadingIndicatorView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Animation animation =
                AnimationUtils.loadAnimation(loadingView.getContext(), android.R.anim.fade_in);
        loadingView.startAnimation(animation);
        loadingView.setVisibility(View.VISIBLE);
    }
}
