/*
 * Shows stall entries as check buttons with a single selection. Its selectedPosition setter
 * redraws the old and new rows, and convert marks the row whose adapter position matches.
 */
package app.order.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.model.StallContentModel

class StallCheckAdapter : BaseQuickAdapter<StallContentModel?, BaseViewHolder>(R.layout.item_check) {

    /**
     * Out-of-range values, such as -1, are stored but trigger no notify, so no row matches and
     * none shows as selected.
     */
    var selectedPosition = 0
        set(value) {
            val lastSelectedPosition = field
            field = value
            if (lastSelectedPosition >= 0 && data.size > lastSelectedPosition) {
                notifyItemChanged(lastSelectedPosition)
            }
            if (value >= 0 && data.size > value) {
                notifyItemChanged(value)
            }
        }

    override fun convert(holder: BaseViewHolder, item: StallContentModel?) {
        // Uses gateName when it is non-null and falls back to name otherwise.
        holder.setText(R.id.btn_check, item?.gateName ?: item?.name)
        holder.getViewOrNull<View>(R.id.btn_check)?.run {
            isSelected = selectedPosition == holder.absoluteAdapterPosition
        }
    }


}
