/*
 * Turns scanned numbers into order actions chosen by the activity's status, skipping numbers
 * already recorded. It then caches the actions and appends them to the adapter on the main thread.
 */
package app.address

import com.dorratia.senxiang.activity.ScanResultCallback
import com.dorratia.senxiang.bean.action.BaseOrderAction
import com.dorratia.senxiang.bean.action.OrderEditAction
import com.dorratia.senxiang.bean.action.OrderInputAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderActionsCoroutine(
    private val listener: ScanResultCallback, private val numbers: Array<String>
) {

    suspend operator fun invoke() {
        val activity = listener.activity
        val actions = ArrayList<BaseOrderAction>()
        // Any status other than 0 or 1 builds an empty list and records none of the numbers in
        // outNos.
        if (activity.status == 0) {
            for (number in numbers) {
                // Only numbers that outNos.add accepts get an action, so a rejected repeat is
                // skipped.
                if (activity.outNos.add(number)) {
                    actions.add(OrderEditAction(number))
                }
            }
        } else if (activity.status == 1) {
            for (number in numbers) {
                if (activity.outNos.add(number)) {
                    actions.add(OrderInputAction(number))
                }
            }
        }
        activity.cache.addAll(actions)
        withContext(Dispatchers.Main) {
            activity.adapter?.addData(actions)
        }
    }
}
