/*
 * Turns the given numbers into order rows for the array screen, with the screen's status choosing
 * the row type. It then hands the rows to the adapter on the main thread.
 */
package app.address

import com.dorratia.senxiang.activity.ExpressArrayActivity
import com.dorratia.senxiang.bean.action.BaseOrderAction
import com.dorratia.senxiang.bean.action.OrderEditAction
import com.dorratia.senxiang.bean.action.OrderInputAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExpressInitIntentCoroutine(
    private val activity: ExpressArrayActivity,
    private val names: Array<String>
) {
    suspend operator fun invoke() {
        val data = ArrayList<BaseOrderAction>()
        // Status 0 builds edit rows and 1 builds input rows; any other status builds none.
        when (activity.status) {
            0 -> {
                for (name in names) {
                    // A row is made only when activity.outNos.add returns true for the name, so
                    // names that add rejects get no row.
                    if (activity.outNos.add(name)) {
                        data.add(
                            OrderEditAction(
                                name
                            )
                        )
                    }
                }
            }
            1 -> {
                for (name in names) {
                    if (activity.outNos.add(name)) {
                        data.add(
                            OrderInputAction(
                                name
                            )
                        )
                    }
                }
            }
        }
        // New rows join activity.cache, and the whole cache, not just this batch, is passed to
        // addData.
        activity.cache.addAll(data)
        withContext(Dispatchers.Main) {
            activity.adapter?.addData(activity.cache)
        }
    }
}
