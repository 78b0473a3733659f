/*
 * Applies the logistics choice made in the weight dialog. The selected entry becomes the screen's
 * express and is copied into the first OrderSelectAction row of the order adapter, and only that
 * row is redrawn before the dialog closes.
 */
package app.address

import app.order.adapter.OrderCreateAdapter
import app.ui.dialog.WeightSelectDialog
import com.dorratia.senxiang.activity.ExpressArrayActivity
import com.dorratia.senxiang.bean.action.OrderSelectAction

/** The screen and its order adapter, as the select callbacks reach them. */
class ExpressPointOwner(val activity: ExpressArrayActivity, val adapter: OrderCreateAdapter)

class ExpressPointSelectCallback(
    private val dialog: WeightSelectDialog,
    private val holder: ExpressPointOwner
) : () -> Unit {
    override fun invoke() {
        val position: Int? = holder.activity.logisticsAdapter?.selectedPosition
        // A null position, or one outside the list such as -1 or 3 in a three-entry list, returns
        // and leaves the dialog open.
        if (position == null) {
            return
        }
        if (position < 0 || (holder.activity.logisticsAdapter?.data?.size
                ?: 0) <= position
        ) {
            return
        }
        holder.activity.express =
            holder.activity.logisticsAdapter?.data?.get(position)
        var index = 0
        for (entry in holder.adapter.data) {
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
