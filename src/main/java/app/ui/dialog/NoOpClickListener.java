/*
 * Shared, stateless click listener that consumes clicks on a view and does nothing with them.
 */
package app.ui.dialog;

import android.view.View;

/**
 * 点击事件，用于防止点击事件传递到下层
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        // 不做任何处理
    }
}
