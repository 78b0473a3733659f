package app.address

import android.app.Activity

class ExpressItemsAddCallback(private val outer: ItemsAddOwner) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            outer.activity.setResult(Activity.RESULT_OK)
            // A null items list still sets RESULT_OK and runs refreshFee.
            outer.items?.forEach {
                outer.activity.adapter?.r(it)
            }
            outer.activity.refreshFee()
        }
    }
}
