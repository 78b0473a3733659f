/*
 * Totals the prices of the adapter's express items and writes the total, to two decimals, into the
 * fee of every order item in the same list. Only the adapter refresh is moved to the main thread.
 */
package app.address

import app.util.DateUtils
import com.dorratia.senxiang.activity.ExpressActivity
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.OrderItemsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExpressActivity.accountSum() {
    var orderSum = 0.0
    val adapter = this.adapter
    adapter?.data?.filterIsInstance<ExpressItemsModel>()?.forEach { model ->
        var priceStr = model.realPrice
        // realPrice wins; prePrice is used only when realPrice is null or empty.
        if (priceStr.isNullOrEmpty()) {
            priceStr = model.prePrice
        }
        // Prices matching neither pattern, or missing, add nothing to the sum.
        if (priceStr.isNullOrEmpty()) return@forEach
        if (DateUtils.intPattern.matcher(priceStr).matches()) {
            orderSum += priceStr.toLong()
        } else if (DateUtils.floatPattern.matcher(priceStr).matches()) {
            orderSum += priceStr.toDouble()
        }
    }

    val orderModels = adapter?.data?.filterIsInstance<OrderItemsModel>()
    // For example, prices 12 and 3.5 give every order item the fee 15.50.
    orderModels?.forEach { orderModel ->
        //单独赋值
        orderModel.fee = String.format("%.2f", orderSum)
    }

    if (!orderModels.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            this@accountSum.adapter?.notifyDataSetChanged()
        }
    }
}
