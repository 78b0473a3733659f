/*
 * Click handler for a video thumbnail. If a custom play callback is configured globally in
 * PictureSelectionConfig, it is handed the LocalMedia. Otherwise the library's video player
 * activity opens with a bundle marked as an external preview that carries the path, using the
 * container's context.
 */
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnVideoSelectedPlayCallback;
import com.luck.picture.lib.tools.JumpUtils;

public final class PreviewVideoClickListener implements View.OnClickListener {
    public final LocalMedia video;
    public final String path;
    public final ViewGroup container;

    public PreviewVideoClickListener(LocalMedia video, String path, ViewGroup container) {
        this.video = video;
        this.path = path;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // Read on every click, so a callback set after this listener was built still applies.
        OnVideoSelectedPlayCallback start = PictureSelectionConfig.customVideoPlayCallback;
        if (start != null) {
            start.startPlayVideo(video);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExternalPreviewVideo", true);
            bundle.putString("videoPath", path);
            intent.putExtras(bundle);
            Context context = container.getContext();
            JumpUtils.startPictureVideoPlayActivity(context, bundle, 166);
        }
    }
}
