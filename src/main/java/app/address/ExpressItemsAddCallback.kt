/*
 * Handles a confirmed bulk cancel. On true it marks the screen's result OK, removes each checked
 * waybill and recomputes the fee once. With null items, nothing is removed but the other two steps
 * still run.
 */
package app.address

import android.app.Activity
import com.dorratia.senxiang.activity.ExpressActivity
import com.dorratia.senxiang.bean.model.ExpressItemsModel

/** The screen and the checked waybills of one bulk cancel. */
class ItemsAddOwner(val activity: ExpressActivity, val items: List<ExpressItemsModel>?)

class ExpressItemsAddCallback(private val outer: ItemsAddOwner) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            outer.activity.setResult(Activity.RESULT_OK)
            outer.items?.forEach {
                outer.activity.adapter?.remove(it)
            }
            outer.activity.refreshFee()
        }
    }
}
