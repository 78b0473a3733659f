/*
 * Runs after a confirm dialog. On true it marks the screen's result OK, removes the owner's item
 * from the list and recomputes the fee; false changes nothing.
 */
package app.address

import android.app.Activity
import app.order.adapter.OrderStatusAdapter
import com.dorratia.senxiang.activity.ExpressActivity

class ExpressConfirmCallback(private val outer: ExpressActivity.ItemRemoveOwner) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            outer.activity.setResult(Activity.RESULT_OK)
            (outer.adapter as OrderStatusAdapter).remove(outer.item)
            outer.activity.refreshFee()
        }
    }
}
