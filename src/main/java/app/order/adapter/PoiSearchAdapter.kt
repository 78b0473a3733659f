/*
 * Shows point-of-interest search results as a single-choice list. Each row shows the result's
 * title and address, marks iv_select when the row equals selectedPosition, and hides the divider
 * line on the last row. Changing selectedPosition redraws only the previously and newly selected
 * rows.
 */
package app.order.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.tencent.lbssearch.`object`.result.SearchResultObject

class PoiSearchAdapter : BaseQuickAdapter<SearchResultObject.SearchResultData?, BaseViewHolder>(R.layout.item_poi) {

    /**
     * Starts at NO_POSITION (-1), so nothing is selected at first. The setter notifies only rows
     * within data. For example, 2 → 5 redraws rows 2 and 5, while setting -1 redraws only row 2
     * and clears the mark.
     */
    var selectedPosition = RecyclerView.NO_POSITION
        set(position) {
            val oldPosition = field
            field = position
            if (oldPosition >= 0 && data.size > oldPosition) {
                notifyItemChanged(oldPosition)
            }
            if (position >= 0 && data.size > position) {
                notifyItemChanged(position)
            }
        }

    override fun convert(holder: BaseViewHolder, item: SearchResultObject.SearchResultData?) {
        holder.setText(R.id.tv_title, item?.title)
        holder.setText(R.id.tv_address, item?.address)
        holder.getViewOrNull<View>(R.id.iv_select)?.isSelected = holder.absoluteAdapterPosition == selectedPosition
        // The divider is judged by the row's position against the current data size, so only the
        // last result shows no line beneath it.
        holder.getViewOrNull<View>(R.id.hint_view_line)?.visibility = if (holder.absoluteAdapterPosition == data.size - 1) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }
}
