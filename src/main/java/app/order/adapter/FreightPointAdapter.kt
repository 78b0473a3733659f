package app.order.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.FreightPointBean

/**
 * The adapter handles its own item clicks, and a click simply moves the selection to the clicked
 * row.
 */
class FreightPointAdapter : c.a.a.a.a.c_2<FreightPointBean?, BaseViewHolder>(R.layout.item_popup), c.a.a.a.a.e.c_2 {

    init {
        setOnItemClickListener(this)
    }

    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    var selectedPosition = 0
        set(value) {
            val oldValue = field
            field = value
            // Both the previous and new rows are redrawn, and out-of-range values are ignored.
            if (oldValue in e_3.indices) {
                notifyItemChanged(oldValue)
            }
            if (value in e_3.indices) {
                notifyItemChanged(value)
            }
        }

    override fun f(holder: BaseViewHolder, item: FreightPointBean?) {
        holder.getViewOrNull<TextView>(R.id.tv_value)?.let {
            it.text = item?.name
            it.isSelected = holder.absoluteAdapterPosition == selectedPosition
        }
    }

    override fun onItemClick(adapter: c.a.a.a.a.c_2<*, *>, view: View, position: Int) {
        selectedPosition = position
    }
}
