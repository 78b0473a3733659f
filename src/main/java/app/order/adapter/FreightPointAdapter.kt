/*
 * Shows freight points as a single-choice list. Each row's tv_value gets the point's name and is
 * marked selected when the row's position equals selectedPosition. The adapter registers itself as
 * its own item click listener, so a click only moves selectedPosition, and the setter redraws the
 * rows involved.
 */
package app.order.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.FreightPointBean

class FreightPointAdapter : BaseQuickAdapter<FreightPointBean?, BaseViewHolder>(R.layout.item_popup), OnItemClickListener {

    /**
     * Because registration happens in init, an outside setOnItemClickListener call would replace
     * this listener, and clicks would no longer change the selection.
     */
    init {
        setOnItemClickListener(this)
    }

    /**
     * Starts at 0, so the first point shows as selected before any click. The setter redraws the
     * old and new rows only when they lie within data. For example, 0 → 3 redraws rows 0 and 3,
     * while a value of -1 redraws only the old row.
     */
    var selectedPosition = 0
        set(value) {
            val oldValue = field
            field = value
            if (oldValue in data.indices) {
                notifyItemChanged(oldValue)
            }
            if (value in data.indices) {
                notifyItemChanged(value)
            }
        }

    override fun convert(holder: BaseViewHolder, item: FreightPointBean?) {
        holder.getViewOrNull<TextView>(R.id.tv_value)?.let {
            it.text = item?.name
            // isSelected drives any state_selected styling of the text view. The row compares its
            // own adapter position, so it is rebound whenever the setter notifies it.
            it.isSelected = holder.absoluteAdapterPosition == selectedPosition
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedPosition = position
    }
}
