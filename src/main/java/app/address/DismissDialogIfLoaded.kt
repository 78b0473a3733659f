/*
 * Callback that dismisses the weight dialog only once the activity's logistics adapter holds an
 * item at its selected position.
 */
package app.address

import app.order.adapter.SelectTextAdapter
import app.ui.dialog.WeightSelectDialog
import com.dorratia.senxiang.activity.ExpressArrayActivity
import com.dorratia.senxiang.bean.FreightPointBean

class DismissDialogIfLoaded(
    dialog: WeightSelectDialog,
    activity: ExpressArrayActivity,
    list: MutableList<FreightPointBean>
) : () -> Unit {
    private val dialog: WeightSelectDialog = dialog
    private val activity: ExpressArrayActivity = activity

    override fun invoke() {
        val adapter: SelectTextAdapter? = activity.logisticsAdapter
        val pos = adapter?.selectedPosition ?: 0
        val count = adapter?.data?.size ?: 0
        // A missing adapter yields pos 0 and count 0, which fails the check; pos 2 with 3 items
        // passes.
        if (pos >= 0 && count > pos) {
            dialog.dismiss()
        }
    }
}
