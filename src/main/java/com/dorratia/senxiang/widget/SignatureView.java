/*
 * A hand-drawn signature pad: touch events build a smoothed Path that is drawn live over an
 * off-screen bitmap, and each finished stroke is stamped onto that bitmap when the finger lifts.
 * The bitmap is recreated and filled with canvasColor whenever the view size changes, which clears
 * earlier strokes and resets sigStatus. onDraw layers the bitmap first and the live path on top,
 * and getBitmap snapshots that combined rendering.
 */
package com.dorratia.senxiang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
    //手绘画布
    public Canvas canvas;
    /**
     * Holds only committed strokes; canvas draws into it, and both are replaced in onSizeChanged.
     */
    public Bitmap bitmap;

    //画笔
    public final Paint paint = new Paint();

    //路径
    public final Path path = new Path();

    //画笔宽度
    public int paintWidth = 10;

    //画笔颜色
    public int paintColor = Color.BLACK;

    //画布颜色
    public int canvasColor = Color.parseColor("#F6F6F6");

    //手写状态
    public boolean sigStatus = false;

    //上一次位置的X、Y坐标
    public float lastX;
    /**
     * Last accepted touch point, used as the control point of the next quadTo; it moves only when
     * a move passes the 3px threshold.
     */
    public float lastY;

    public SignatureView(Context context) {
        super(context);
        initPaint();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    public final void initPaint() {
        // Uses the current paintColor and paintWidth fields; the setters below update paint
        // directly afterwards.
        paint.setAntiAlias(true);  //抗锯齿
        paint.setStyle(Paint.Style.STROKE);//描边样式
        paint.setColor(paintColor);  //画笔颜色为黑色
        paint.setStrokeWidth(paintWidth);  //画笔宽度为10px.
    }

    public Bitmap getBitmap() {
        //显示缓存
        setDrawingCacheEnabled(true);
        // The cache renders the whole view, so the snapshot holds the background, committed
        // strokes and any stroke still in progress.
        buildDrawingCache();
        //获取截图: a copy, since turning the cache off recycles the cache's own bitmap
        Bitmap bitmap = getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        // 恢复缓存
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    public Boolean getSigstatus(){
        return sigStatus;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bitmap first, path second, so the live stroke appears above committed ones.
        super.onDraw(canvas);
        //先绘制画布背景
        canvas.drawBitmap(bitmap, 0, 0, paint);
        //再绘制手绘轨迹
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //创建画布，抬起手指时轨迹先绘制到此位图上，再在onDraw中绘制到当前画布
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        //填充背景色
        canvas.drawColor(canvasColor);
        // The new bitmap starts empty, so no signature is present after a resize.
        sigStatus = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //手指按下，移动到(x,y)坐标.
                path.reset();
                lastX = event.getX();
                lastY = event.getY();
                path.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动，移动到(x,y)坐标;
                sigStatus = true;
                float newX = event.getX();
                float newY = event.getY();
                // Example: from (10,10) to (12,14), dy is 4, so quadTo curves via (10,10) to the
                // midpoint (11,12) and the last point becomes (12,14); smaller moves are ignored.
                float dx = Math.abs(newX - lastX);
                float dy = Math.abs(newY - lastY);

                /**
                 * @description: 当移动距离大于等于3时，我们将最新坐标的值赋值成中间值，作为最终绘制的值将平滑处理
                 */
                if (dx >= 3 || dy >= 3) {
                    float centerX = (newX + lastX) / 2;
                    float centerY = (newY + lastY) / 2;
                    path.quadTo(lastX, lastY, centerX, centerY);
                    lastX = newX;
                    lastY = newY;
                }

                break;
            case MotionEvent.ACTION_UP:
                //手指离开，显示画好的path轨迹，并改变图片形状
                canvas.drawPath(path, paint);
                //路径重置
                path.reset();
                // A tap with no move reaches here without setting sigStatus.
                break;
        }
        //强制View重新绘制当前区域
        invalidate();
        // Returning true keeps MOVE and UP events coming after DOWN.
        return true;
    }

    /**
     * 设置画布背景
     *
     * @param color
     */
    public void setCanvasColor(int color) {
        // Only stored; it is applied the next time onSizeChanged refills the bitmap.
        this.canvasColor = color;
    }

    /**
     * 设置画笔颜色
     *
     * @param color
     */
    public void setPaintColor(int color) {
        this.paintColor = color;
        // Affects the live stroke and later commits; strokes already on the bitmap keep their
        // color.
        paint.setColor(color);
    }

    /**
     * 设置画笔宽度
     *
     * @param width
     */
    public void setPaintWidth(int width) {
        this.paintWidth = width;
        paint.setStrokeWidth(width);
    }

}
