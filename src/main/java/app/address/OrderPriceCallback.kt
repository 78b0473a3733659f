/*
 * Writes a non-empty price from the edit prompt into its input row and redraws that row. flag is
 * ignored, and a null or empty price changes nothing.
 */
package app.address

import app.order.adapter.OrderCreateAdapter
import com.dorratia.senxiang.bean.action.OrderInputAction

class OrderPriceCallback(
    private val action: OrderInputAction,
    private val adapter: OrderCreateAdapter,
    private val position: Int
) : (Boolean, String?) -> Unit {
    override fun invoke(flag: Boolean, price: String?) {
        if (price.isNullOrEmpty()) {
            return
        }
        action.price = price
        adapter.notifyItemChanged(position)
    }
}
