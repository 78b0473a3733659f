// Stand-in for MPAndroidChart's LineChart (not served): a View drawing each line with x labels from its XAxis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart draws its no-data text ("No
        // chart data available." by default).
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0F;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        // Only the lines and the first data set's x labels are drawn here; MPAndroidChart also
        // draws axes, grid lines, a legend and a description by default.
        float pad = textPaint.getTextSize() * 2;
        float width = getWidth() - 2 * pad, height = getHeight() - 2 * pad;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            ILineDataSet set = data.getDataSets().get(s);
            float lastX = 0F, lastY = 0F;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = pad + (maxX > minX ? (entry.getX() - minX) / (maxX - minX) * width : width / 2);
                float y = pad + height - (maxY > 0 ? entry.getY() / maxY * height : 0F);
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                if (s == 0) {
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX()), x, getHeight() - pad / 2, textPaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
