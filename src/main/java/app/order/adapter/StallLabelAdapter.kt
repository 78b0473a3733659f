/*
 * Shows label names in a single-choice list. The selectedPosition setter refreshes the old and new
 * rows, and convert marks the matching row as selected.
 */
package app.order.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.model.StallLabelModel

class StallLabelAdapter : BaseQuickAdapter<StallLabelModel?, BaseViewHolder>(R.layout.item_text) {

    /**
     * The first row starts selected.
     * Notifies only in-range rows. A value of -1 is kept and means no row is selected.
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

    override fun convert(holder: BaseViewHolder, item: StallLabelModel?) {
        holder.setText(R.id.tv_value, item?.name)
        holder.getViewOrNull<View>(R.id.tv_value)?.run {
            // Compared against absoluteAdapterPosition, so any header rows shift which data item
            // counts as selected.
            isSelected = holder.absoluteAdapterPosition == selectedPosition
        }
    }


}
