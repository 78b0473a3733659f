/*
 * Splits a horizontal bar between two views to follow a seek bar. The progress becomes the left
 * view's horizontal weight and the remainder up to the maximum becomes the right view's. The
 * progress number is also written into the value text. Each view is looked up through the popup
 * window's cache on every change.
 */
package app.view.weight

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorratia.senxiang.R
import com.dorratia.senxiang.tools.popup.ScreenPopupWindow
import kotlin.math.abs

class WeightSeekBarListener(val popupWindow: ScreenPopupWindow) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        //滑杆更新
        val max: Int = seekBar?.max ?: 0
        val leftProgress: Float = progress.toFloat()
        // With max 100 and progress 30, the left weight is 30 and the right weight is 70, so the
        // two views share the row 30:70. A null seek bar gives max 0.
        val rightProgress: Float = (max - progress).toFloat()
        popupWindow.findCachedView<View>(R.id.view_weight_left)?.let {
            // Only ConstraintLayout params carry a horizontal weight; a view under any other
            // parent keeps its size.
            if (it.layoutParams != null && it.layoutParams is ConstraintLayout.LayoutParams) {
                (it.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = leftProgress
            }
        }
        popupWindow.findCachedView<View>(R.id.view_weight_right)?.let {
            if (it.layoutParams != null && it.layoutParams is ConstraintLayout.LayoutParams) {
                (it.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = abs(rightProgress)
            }
        }
        //秤砣更新
        val tvValue: TextView? = popupWindow.findCachedView<TextView>(R.id.tv_value)
        tvValue?.text = progress.toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
