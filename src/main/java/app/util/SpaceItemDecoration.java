/*
 * Adds spacing above the first items of a RecyclerView. Items whose layout position is below
 * topCount get topSpace pixels above them, and all other items get none.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    // item上方间隔
    public int topSpace = 30;
    // item上方间隔生效的数目（如果高度多一，则需设置生效的数目）
    public int topCount = 1;

    public SpaceItemDecoration(int topSpace) {
        this.topSpace = topSpace;
    }

    public SpaceItemDecoration(int topSpace, int topCount) {
        this.topCount = topCount;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            int itemPosition = layoutManager.getPosition(view);
            // With topCount 2 and topSpace 30, positions 0 and 1 get 30 pixels above them and
            // position 2 gets none. A negative position, meaning the view has no position, is
            // skipped.
            if (itemPosition >= 0 && itemPosition < topCount) {
                outRect.top = topSpace;
            }
        }
    }
}
