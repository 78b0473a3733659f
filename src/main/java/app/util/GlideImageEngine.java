package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import c.d.a.i_2;
import c.d.a.m.p.c.m_2;

import com.dorratia.senxiang.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Decides per bitmap whether it goes to the plain ImageView or the long-image view. Each of the
 * three plain load methods also passes a fixed placeholder drawable or fixed size values.
 */
public class GlideImageEngine implements ImageEngine {
    public static GlideImageEngine instance;

    /**
     * Creates one shared instance on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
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
        i_2 requestManager = c.d.a.b.e(context);
        c.d.a.h_2 builder = requestManager
                .d(c.d.a.m.p.g.c_2.class)
                .a(i_2.q);
        builder.J = url;
        builder.M = true;
        builder.x(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        c.d.a.h_2 builder = c.d.a.b.e(context).f();
        builder.J = url;
        builder.M = true;
        ((c.d.a.h_2) ((c.d.a.h_2) builder
                .h(180, 180)
                .q(m_2.c_4, new c.d.a.m.p.c.i_2()))
                .n(0.5f))
                .a(new c.d.a.q.f().i(R.drawable.picture_image_placeholder))
                .v(new c.d.a.q.i.b(imageView) {
                    @Override
                    public void d(Bitmap resource) {
                        Resources resources = context.getResources();
                        j.j.f.l.a drawable =
                                new j.j.f.l.a(resources, resource);
                        // 圆角半径设为 8
                        if (drawable.g != 8.0f) {
                            drawable.d.setShader(drawable.e);
                            drawable.g = 8.0f;
                            drawable.invalidateSelf();
                        }
                        // The rounded drawable replaces whatever the target would otherwise show,
                        // so the corner change is what appears in the view.
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        i_2 requestManager = c.d.a.b.e(context);
        c.d.a.h_2 builder = requestManager.d(Drawable.class);
        builder.J = url;
        builder.M = true;
        ((c.d.a.h_2) builder
                .h(200, 200)
                .q(m_2.c_4, new c.d.a.m.p.c.i_2()))
                .a(new c.d.a.q.f().i(R.drawable.picture_image_placeholder))
                .x(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        i_2 requestManager = c.d.a.b.e(context);
        c.d.a.h_2 builder = requestManager.d(Drawable.class);
        builder.J = url;
        builder.M = true;
        builder.x(imageView);
    }

    /**
     * Reports progress through the callback. onShowLoading comes from the override at e, and
     * onHideLoading from both c and d. A null callback just skips the reports.
     */
    @Override
    public void loadImage(
            Context context,
            String url,
            final ImageView imageView,
            final SubsamplingScaleImageView longImageView,
            OnImageCompleteCallback callback) {
        c.d.a.h_2 builder = c.d.a.b.e(context).f();
        builder.J = url;
        builder.M = true;
        builder.v(
                        new c.d.a.q.i.e(imageView) {
                            @Override
                            public void c(Drawable drawable) {
                                f(null);
                                ((ImageView) e).setImageDrawable(drawable);
                                if (callback != null) {
                                    callback.onHideLoading();
                                }
                            }

                            @Override
                            public void d(Object resource) {
                                Bitmap bitmap = (Bitmap) resource;
                                // Loading is hidden before the null check, so a null bitmap still
                                // ends the loading state but leaves both views' visibility and
                                // content unchanged.
                                if (callback != null) {
                                    callback.onHideLoading();
                                }
                                if (bitmap != null) {
                                    // Exactly one of the two views ends up visible. Both views
                                    // must be non-null, because both get their visibility set.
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
                                        // Every long image starts from the same fixed view state,
                                        // so no pan or zoom from an earlier image carries over.
                                        longImageView.setImage(
                                                ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                                    } else {
                                        // 普通图片
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void e(Drawable drawable) {
                                f(null);
                                ((ImageView) e).setImageDrawable(drawable);
                                if (callback != null) {
                                    callback.onShowLoading();
                                }
                            }
                        });
    }

    /**
     * Same bitmap handling as the overload above, but with no loading reports. A null bitmap
     * leaves both views as they were.
     */
    @Override
    public void loadImage(
            Context context,
            String url,
            final ImageView imageView,
            final SubsamplingScaleImageView longImageView) {
        c.d.a.h_2 builder = c.d.a.b.e(context).f();
        builder.J = url;
        builder.M = true;
        builder.v(
                        new c.d.a.q.i.e(imageView) {
                            @Override
                            public void d(Object resource) {
                                Bitmap bitmap = (Bitmap) resource;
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
