/*
 * A single-choice list of FreightPointBean names. A tap moves selectedPosition and redraws the old
 * and new rows, and convert marks the row whose adapter position matches as selected.
 */
package app.order.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.FreightPointBean

class SelectTextAdapter : BaseQuickAdapter<FreightPointBean?, BaseViewHolder>(R.layout.item_select_text), OnItemClickListener {

    /**
     * Writing the field directly repaints nothing; setSelectedPosition also refreshes the affected
     * rows.
     */
    @JvmField
    var selectedPosition = 0

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: FreightPointBean?) {
        holder.setText(R.id.tv_value, item?.name)
        holder.getViewOrNull<View>(R.id.tv_value)?.run {
            isSelected = holder.absoluteAdapterPosition == selectedPosition
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        setSelectedPosition(position)
    }

    /**
     * The range checks skip -1 or stale indices. With 3 items, moving from 2 to 0 notifies row 2
     * and then row 0.
     */
    fun setSelectedPosition(value: Int) {
        val lastSelectedPosition = selectedPosition
        selectedPosition = value
        if (lastSelectedPosition >= 0 && data.size > lastSelectedPosition) {
            notifyItemChanged(lastSelectedPosition)
        }
        if (value >= 0 && data.size > value) {
            notifyItemChanged(value)
        }
    }


}
