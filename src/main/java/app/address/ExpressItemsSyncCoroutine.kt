/*
 * Joins the order ids of every ExpressItemsModel row in the screen's adapter into one
 * comma-separated string, skipping rows of other types; ids 7 and 9 give "7,9". If any id was
 * found, the presenter is asked on the main thread to load their info, and any exception from that
 * call is printed.
 */
package app.address

import com.dorratia.senxiang.activity.ExpressActivity
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExpressItemsSyncCoroutine(
    private val activity: ExpressActivity
) {
    suspend operator fun invoke() {
        val ids = StringBuilder()
        activity.adapter?.data?.filterIsInstance<ExpressItemsModel>()?.map { it.orderId }?.forEach {
            if (ids.isEmpty()) {
                ids.append(it)
            } else {
                ids.append(",")
                ids.append(it)
            }
        }
        if (ids.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                try {
                    activity.presenter?.loadOrderInfo(ids.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
