/*
 * Shows a mixed list in which commission summaries and order rows share one RecyclerView. The
 * delegate gives StatisChildBean items type 1 and every other item type 0, and init maps each type
 * to its own layout. Convert binds fields by the item's runtime class.
 */
package app.order.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.StatisChildBean
import com.dorratia.senxiang.bean.model.OrderItemsModel

class OrderStatisticsAdapter : BaseDelegateMultiAdapter<Any?, BaseViewHolder>() {

    init {
        setMultiTypeDelegate(OrderItemTypeProvider())

        getMultiTypeDelegate()?.run {
            //默认
            addItemType(0, R.layout.item_order)
            addItemType(1, R.layout.layout_statistics)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {

        // Items of type 0 that are neither summaries nor order models get the order layout but no
        // text.
        if (item is StatisChildBean) {
            holder.setText(R.id.tv_count, item.receiveCount)            //派件个数
            holder.setText(R.id.tv_price, item.receiveMoney)            //已获得提成
            holder.setText(R.id.tv_all_price, item.allMoney)            //#总提成
            holder.setText(R.id.tv_un_price, item.notReceiveMoney)      //未获得提成
        }
        else if (item is OrderItemsModel) {
            // Count and fee go through string templates, so a count of 12 shows as "12".
            holder.setText(R.id.tv_weight, "${item.count}") //重量
            holder.setText(R.id.tv_freight, "${item.fee}")      // 费用
            holder.setText(R.id.tv_house_name, item.bsName)     //营业点
            holder.setText(R.id.tv_house_number, item.gateName)
        }
    }

    private class OrderItemTypeProvider : BaseMultiTypeDelegate<Any?>() {

        override fun getItemType(data: List<Any?>, position: Int): Int {
            val size = data.size
            // Positions outside the list fall back to the order type.
            if (position < 0 || size <= position) return 0
            if (data[position] is StatisChildBean)
                return 1
            return 0
        }
    }
}
