package c.i.a.a.h0;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnVideoSelectedPlayCallback;
import com.luck.picture.lib.tools.JumpUtils;

public final class f implements View.OnClickListener {
    public final LocalMedia e;
    public final String f;
    public final ViewGroup g;

    public f(LocalMedia video, String path, ViewGroup container) {
        this.e = video;
        this.f = path;
        this.g = container;
    }

    @Override
    public final void onClick(View v) {
        // A globally registered custom player takes precedence over the built-in video player
        // activity.
        OnVideoSelectedPlayCallback start = PictureSelectionConfig.customVideoPlayCallback;
        if (start != null) {
            // Only the custom callback receives the LocalMedia.
            start.startPlayVideo(e);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The built-in player gets the stored path instead, flagged as an external preview.
            bundle.putBoolean("isExternalPreviewVideo", true);
            bundle.putString("videoPath", f);
            intent.putExtras(bundle);
            Context context = g.getContext();
            // The context comes from the container view given at construction.
            JumpUtils.startPictureVideoPlayActivity(context, bundle, 166);
        }
    }
}
