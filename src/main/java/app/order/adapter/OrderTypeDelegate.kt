/*
 * Maps each order-form item to a view type: OrderEditAction to 1, OrderInputAction to 2,
 * OrderSelectAction to 0, and anything else, including null, to 2. These numbers are the keys
 * OrderCreateAdapter registers its three layouts under.
 */
package app.order.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.dorratia.senxiang.bean.action.OrderEditAction
import com.dorratia.senxiang.bean.action.OrderInputAction
import com.dorratia.senxiang.bean.action.OrderSelectAction

class OrderTypeDelegate : BaseMultiTypeDelegate<Any?>() {

    override fun getItemType(data: List<Any?>, position: Int): Int {
        // Each type check is compared against whether the position is in range
        val inRange = position in data.indices
        return when (inRange) {
            (data[position] is OrderEditAction) -> {
                1
            }
            (data[position] is OrderInputAction) -> {
                2
            }
            (data[position] is OrderSelectAction) -> {
                0
            }
            else -> {
                2
            }
        }
    }
}
