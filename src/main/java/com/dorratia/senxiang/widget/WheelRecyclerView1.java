/*
 * A vertical scroll-wheel picker built on RecyclerView that shows 2*offsetCount+1 rows and treats
 * the middle row as the selection. The adapter adds offsetCount blank rows before and after the
 * data, so even the first and last items can reach the middle row. While scrolling, the listener
 * restyles the visible rows and gives the middle one the selected color, size and bold. When
 * scrolling stops, it snaps to the nearest row, records selected and notifies the listener. The
 * scrollByUser flag lets the idle event caused by that snap pass without snapping again, and every
 * touch sets the flag back to true.
 */
package com.dorratia.senxiang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.senxiang.R;
import com.dorratia.senxiang.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮自定义控件(RecyclerView实现)
 */
public class WheelRecyclerView1 extends RecyclerView {

    public static final int DEFAULT_LINE_COLOR = Color.parseColor("#EEEEEE");

    /**
     * Fallbacks used when the matching layout attributes are absent.
     */
    public final int defaultWidth = CommonUtils.dp2px(getContext(), 160.0F), defaultItemHeight = CommonUtils.dp2px(getContext(), 48.0F),
            defaultSelectedColor = Color.parseColor("#000000"), defaultColor = Color.parseColor("#999999");

    /**
     * These initial values act as the attribute defaults read in the constructor.
     */
    public int selectedTextSize = CommonUtils.dp2px(getContext(), 18.0F), textSize = CommonUtils.dp2px(getContext(), 16.0F);  // 字体大小
    public int itemHeight, selectedColor, normalColor;  // 条目高度(px), 选中颜色, 非选中颜色
    /**
     * Rows shown above and below the middle row.
     */
    public int offsetCount;  // 偏移个数 = 显示个数/2
    public float lineLength;  // 线段长度(px) -1表示填满
    public final int defaultLineWidth = CommonUtils.dp2px(getContext(), 1.0F);
    public float lineWidth;  // 线段宽度(px)
    public int lineColor;  // 线段颜色

    public Paint linePaint;  // 线段画笔

    public LinearLayoutManager layoutManager;
    public WheelAdapter adapter;

    public boolean scrollByUser = true;                // 区分用户滚动，或者自动对齐触发的

    public OnSelectListener onSelectListener;        // 选择项改变监听器

    public List<String> datas;    // 数据
    /**
     * Index into datas; it also equals the adapter position of the top visible row once the wheel
     * is snapped.
     */
    public int selected;               // 选择的位置

    public WheelRecyclerView1(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelRecyclerView1);
        itemHeight = (int) typedArray.getDimension(R.styleable.WheelRecyclerView1_wheelItemHeight, defaultItemHeight);
        selectedColor = typedArray.getColor(R.styleable.WheelRecyclerView1_wheelItemSelectedColor, defaultSelectedColor);
        normalColor = typedArray.getColor(R.styleable.WheelRecyclerView1_wheelItemUnselectedColor, defaultColor);
        selectedTextSize = (int) typedArray.getDimension(R.styleable.WheelRecyclerView1_wheelItemSelectedTextSize, selectedTextSize);
        textSize = (int) typedArray.getDimension(R.styleable.WheelRecyclerView1_wheelItemUnselectedTextSize, textSize);
        /*默认偏移个数1*/
        offsetCount = typedArray.getInteger(R.styleable.WheelRecyclerView1_wheelOffset, 1);
        // -1 is replaced by the measured width in onMeasure.
        lineLength = typedArray.getDimension(R.styleable.WheelRecyclerView1_wheelDividerSpan, -1);
        lineWidth = typedArray.getDimension(R.styleable.WheelRecyclerView1_wheelDividerSize, defaultLineWidth);
        lineColor = typedArray.getColor(R.styleable.WheelRecyclerView1_wheelDividerColor, DEFAULT_LINE_COLOR);
        typedArray.recycle();

        datas = new ArrayList<>();

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.setLayoutManager(layoutManager);

        // Checked once here, so the divider is added only if all three are non-zero at
        // construction.
        if (lineColor != 0 && lineWidth != 0 && lineLength != 0)
            this.addItemDecoration(new LineDecoration());  // 分割线

        adapter = new WheelAdapter();
        this.setAdapter(adapter);
        this.addOnScrollListener(new ScrollListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Any touch marks the next idle state as user-driven, so it gets snapped.
        scrollByUser = true;
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example with offsetCount 1: itemHeight 48px gives height 144px when not EXACTLY, while
        // an EXACTLY height of 300px makes itemHeight 100px for newly created rows and for the
        // divider positions.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            measureHeight = itemHeight * (offsetCount * 2 + 1);                         // AT_MOST, 设定为显示条目的大小
        else
            itemHeight = measureHeight / (offsetCount * 2 + 1);     // EXACTLY, 设定显示条目的高度

        int measureWidth = getDefaultSize(defaultWidth, widthMeasureSpec);

        // Only the first measure replaces -1, since lineLength no longer equals -1 afterwards.
        if (lineLength == -1)
            lineLength = measureWidth;

        setMeasuredDimension(measureWidth, measureHeight);
    }

    public int getSelected() {
        return this.selected;
    }

    public void setData(List<String> datas) {

        // Null is ignored; an empty list becomes a single "-" entry, so datas.get(selected) has an
        // element when snapping.
        if (datas == null)
            return;

        this.datas.clear();
        this.datas.addAll(datas);
        adapter.notifyDataSetChanged();

        if (this.datas.size() == 0)
            this.datas.add("-");

        // Every new data set starts at its first item.
        setSelect(0);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setSelect(int position) {

        this.selected = position;
        // Adapter row p at the top puts datas[p] in the middle row, as after a snap.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Example with itemHeight 100: a first row at top -60 is more than half scrolled out,
            // so rows first+1 onward are styled, and the row at i == offsetCount is styled as
            // selected.
            int firstVisiableChildPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiableChildPosition == -1)
                return;
            View firstVisiableChildView = layoutManager.findViewByPosition(firstVisiableChildPosition);
            Rect rect = new Rect();
            firstVisiableChildView.getHitRect(rect);
            // The first visible child's top is zero or negative, so the absolute value is how far
            // it has scrolled out.
            boolean above = Math.abs(rect.top) > itemHeight / 2;   //是否在上半部

            for (int i = 0; i < (offsetCount * 2 + 1); i++) {

                TextView textView;
                if (above)
                    textView = (TextView) layoutManager.findViewByPosition(firstVisiableChildPosition + i + 1);
                else
                    textView = (TextView) layoutManager.findViewByPosition(firstVisiableChildPosition + i);

                TextPaint paint = textView.getPaint();
                if (i == offsetCount) {
                    textView.setTextColor(selectedColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    paint.setFakeBoldText(true);                // 加粗
                } else {
                    textView.setTextColor(normalColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    paint.setFakeBoldText(false);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            if (state == RecyclerView.SCROLL_STATE_IDLE) {

                // This idle comes from the snap's own smoothScrollBy, so the flag is restored and
                // no second snap starts.
                if (!scrollByUser) {                 //滑动一段距离后，总是会走一遍
                    scrollByUser = true;
                    return;
                }

                int firstVisiableChildPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiableChildPosition == -1)
                    return;
                View firstVisiableChildView = layoutManager.findViewByPosition(firstVisiableChildPosition);
                Rect rect = new Rect();
                firstVisiableChildView.getHitRect(rect);

                // Cleared before smoothScrollBy so that the idle event it causes is skipped above.
                scrollByUser = false;
                // Example with itemHeight 100: top -70 and bottom 30 scroll 30px further and
                // select first+1, while top -20 scrolls back 20px and selects first; the padding
                // makes that adapter position equal the datas index.
                if (Math.abs(rect.top) > itemHeight / 2) {
                    smoothScrollBy(0, rect.bottom);
                    selected = firstVisiableChildPosition + 1;
                } else {
                    smoothScrollBy(0, rect.top);
                    selected = firstVisiableChildPosition;
                }
                if (onSelectListener != null)
                    onSelectListener.onItemSelected(WheelRecyclerView1.this, selected, datas.get(selected));
            }
        }
    }

    public List<String> getmDatas() {
        return datas;
    }

    public WheelAdapter getmAdapter() {
        return adapter;
    }

    public class WheelAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Empty data yields no rows at all, not even padding.
            if (datas.size() == 0)
                return 0;
            return datas.size() + offsetCount * 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Example with offsetCount 1 and 3 items: 5 rows, where positions 0 and 4 are blank
            // and positions 1 to 3 show datas[0] to datas[2].
            if (position < offsetCount || position > (offsetCount + datas.size() - 1)) {
                itemHolder.textView.setText("");
            } else
                itemHolder.textView.setText(datas.get(position - offsetCount));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ItemHolder itemHolder = new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_wheel1, parent, false));
            // The height is fixed when the holder is created; recycled holders keep it even if
            // itemHeight later changes.
            itemHolder.textView.getLayoutParams().height = itemHeight;
            return itemHolder;
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public ItemHolder(View itemView) {

                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    public class LineDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

            // Lines are centred horizontally on the measured width.
            float startX = getMeasuredWidth() / 2.0f - lineLength / 2.0f;
            // The two lines mark the top and bottom of the middle row: itemHeight 100 and
            // offsetCount 1 put them at y 100 and 200, centred with length lineLength.
            float topY = itemHeight * offsetCount;
            float endX = getMeasuredWidth() / 2.0f + lineLength / 2.0f;
            float bottomY = itemHeight * (offsetCount + 1);

            //画两条横线
            c.drawLine(startX, topY, endX, topY, linePaint);
            c.drawLine(startX, bottomY, endX, bottomY, linePaint);
        }
    }

    public interface OnSelectListener {
        /**
         * Receives the datas index and its text after each snap.
         */
        void onItemSelected(WheelRecyclerView1 wheel, int position, String text);
    }
}
