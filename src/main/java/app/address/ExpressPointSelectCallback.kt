package app.address

import app.ui.dialog.WeightSelectDialog
import com.dorratia.senxiang.bean.action.OrderSelectAction

class ExpressPointSelectCallback(
    private val dialog: WeightSelectDialog,
    private val holder: ExpressPointOwner
) : () -> Unit {
    override fun invoke() {
        val position: Int? = holder.activity.logisticsAdapter?.selectedPosition
        // With no adapter or an out-of-range selection this returns silently, leaving the dialog
        // open and express unchanged.
        if (position == null) {
            return
        }
        if (position < 0 || (holder.activity.logisticsAdapter?.e_3?.size
                ?: 0) <= position
        ) {
            return
        }
        holder.activity.express =
            holder.activity.logisticsAdapter?.e_3?.get(position)
        var index = 0
        // Only the first OrderSelectAction receives the chosen express; index is its position for
        // the redraw.
        for (entry in holder.adapter.e_3) {
            if (entry is OrderSelectAction) {
                entry.express = holder.activity.express
                holder.adapter.notifyItemChanged(index)
                break
            }
            index++
        }
        dialog.dismiss()
    }
}
