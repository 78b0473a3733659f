/*
 * Applies the freight point choice made in the dialog. The selected receive entry is wrapped in a
 * new FreightPointHolder and set as the data of the first OrderSelectAction row. Only that row is
 * redrawn, and then the dialog closes.
 */
package app.address

import app.ui.dialog.WeightSelectDialog
import com.dorratia.senxiang.activity.ExpressOrderCreateActivity
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.action.OrderSelectAction

class FreightPointSelectCallback(
    private val dialog: WeightSelectDialog,
    private val holder: ExpressPointOwner
) : () -> Unit {
    override fun invoke() {
        // When the adapter is missing, the position defaults to 0, which fails the size check (0
        // <= 0). The select prompt then shows and the dialog stays open.
        val position = holder.activity.receiveAdapter?.selectedPosition ?: 0
        if (position < 0 || (holder.activity.receiveAdapter?.data?.size
                ?: 0) <= position
        ) {
            holder.activity.showMessage("请选择")
            return
        }
        val item: FreightPointBean? =
            holder.activity.receiveAdapter?.data?.get(position)
        val point: ExpressOrderCreateActivity.FreightPointHolder =
            ExpressOrderCreateActivity.FreightPointHolder()
        point.point = item
        // A null entry at a valid position leaves the rows untouched and shows the item prompt
        // instead.
        if (item != null) {
            var index = 0
            for (entry in holder.adapter.data) {
                if (entry is OrderSelectAction) {
                    entry.data = point
                    holder.adapter.notifyItemChanged(index)
                    break
                }
                index++
            }
            dialog.dismiss()
        } else {
            holder.activity.showMessage("请选择物品信息")
        }
    }
}
