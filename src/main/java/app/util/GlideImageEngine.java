/*
 * Implements the picture library's image engine by loading images with Glide, using one request
 * chain per call. The thumbnail methods load at fixed sizes with a placeholder, and the folder
 * version also rounds the bitmap's corners. The two preview loaders decode to a bitmap and then
 * pick by its size between the ordinary image view and a subsampling long-image view, showing one
 * and hiding the other. One shared engine comes from getInstance, and it keeps no state between
 * loads.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;

import com.dorratia.senxiang.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {
    public static GlideImageEngine instance;

    /**
     * Builds the shared engine on first use. The second null check inside the class lock lets a
     * thread that waited on the lock reuse the engine another thread just made.
     */
    public static GlideImageEngine getInstance() {
        if (null == instance) {
            synchronized (GlideImageEngine.class) {
                if (null == instance) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the context's lifecycle, and asGif decodes the URL as an
        // animated GIF drawable.
        RequestManager requestManager = Glide.with(context);
        RequestBuilder<GifDrawable> builder = requestManager
                .asGif();
        builder.load(url)
                .into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decoded as a bitmap, because the target below wraps it in a rounded drawable.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        // Requests 180 by 180 pixels, which sizeMultiplier 0.5 halves to about 90 by 90,
        // center-cropped, with a placeholder shown while loading.
        builder.load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the default bitmap setter, so the image view gets a rounded
                        // drawable instead of the raw bitmap.
                        Resources resources = context.getResources();
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(resources, resource);
                        // 圆角半径设为 8
                        drawable.setCornerRadius(8.0f);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        RequestManager requestManager = Glide.with(context);
        // as(Drawable.class) lets Glide return a static or animated drawable, whichever the source
        // decodes to. Grid cells are fixed at 200 by 200 pixels and center-cropped.
        RequestBuilder<Drawable> builder = requestManager.as(Drawable.class);
        builder.load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        RequestManager requestManager = Glide.with(context);
        // Sets no placeholder and no explicit size, so Glide sizes the load to the image view
        // itself.
        RequestBuilder<Drawable> builder = requestManager.as(Drawable.class);
        builder.load(url)
                .into(imageView);
    }

    /**
     * Reports progress through the callback. onShowLoading comes from onLoadStarted, and
     * onHideLoading from both onLoadFailed and setResource. A null callback just skips the reports.
     */
    @Override
    public void loadImage(
            Context context,
            String url,
            final ImageView imageView,
            final SubsamplingScaleImageView longImageView,
            OnImageCompleteCallback callback) {
        // Decoded as a bitmap so its width and height can be compared to pick the view.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(url).into(
                        new ImageViewTarget<Bitmap>(imageView) {
                            @Override
                            public void onLoadFailed(@Nullable Drawable drawable) {
                                // The super call lets the base target show the error drawable
                                // before the loading indicator is hidden.
                                super.onLoadFailed(drawable);
                                if (callback != null) {
                                    callback.onHideLoading();
                                }
                            }

                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                Bitmap bitmap = resource;
                                // Loading is hidden before the null check, so the callback still
                                // hears the load has finished when Glide delivers a null bitmap.
                                if (callback != null) {
                                    callback.onHideLoading();
                                }
                                if (bitmap != null) {
                                    // MediaUtils decides from the width and height whether this
                                    // counts as a long image.
                                    final boolean isLongImg =
                                            MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                                    // Exactly one of the two views stays visible: the long-image
                                    // view for long images, and the ordinary image view otherwise.
                                    longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                                    imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                                    if (isLongImg) {
                                        // 加载长图
                                        longImageView.setQuickScaleEnabled(true);
                                        // Together with quick-scale on the line above, this
                                        // enables pinch zoom. The double-tap zoom runs for 100 ms,
                                        // and the scale type and double-tap dpi values are passed
                                        // as written.
                                        longImageView.setZoomEnabled(true);
                                        longImageView.setDoubleTapZoomDuration(100);
                                        longImageView.setMinimumScaleType(2);
                                        longImageView.setDoubleTapZoomDpi(2);
                                        // The new view state has scale 0, centre point (0, 0) and
                                        // orientation 0, in that argument order.
                                        longImageView.setImage(
                                                ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                                    } else {
                                        // 普通图片
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable drawable) {
                                // Calling super first lets the base target put in the placeholder
                                // before the callback shows loading. Glide calls this before the
                                // bitmap arrives.
                                super.onLoadStarted(drawable);
                                if (callback != null) {
                                    callback.onShowLoading();
                                }
                            }
                        });
    }

    @Override
    public void loadImage(
            Context context,
            String url,
            final ImageView imageView,
            final SubsamplingScaleImageView longImageView) {
        // Makes the same view choice as the callback version, but sends no loading reports and
        // leaves failure handling to the base class.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(url).into(
                        new ImageViewTarget<Bitmap>(imageView) {
                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                Bitmap bitmap = resource;
                                if (bitmap != null) {
                                    final boolean isLongImg =
                                            MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                                    longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                                    imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                                    if (isLongImg) {
                                        // 加载长图
                                        longImageView.setQuickScaleEnabled(true);
                                        longImageView.setZoomEnabled(true);
                                        longImageView.setDoubleTapZoomDuration(100);
                                        longImageView.setMinimumScaleType(2);
                                        longImageView.setDoubleTapZoomDpi(2);
                                        longImageView.setImage(
                                                ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                                    } else {
                                        // 普通图片
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
    }
}
