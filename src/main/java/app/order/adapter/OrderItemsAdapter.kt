/*
 * Binds order summary rows. Each row shows the item's count with the suffix 件, the fee with the
 * suffix 元, then bsName and gateName. Implementing LoadMoreModule enables the adapter library's
 * load-more support for this list.
 */
package app.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.model.OrderItemsModel

class OrderItemsAdapter : BaseQuickAdapter<OrderItemsModel?, BaseViewHolder>(R.layout.item_order), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OrderItemsModel?) {
        // The count and fee are placed in string templates before the unit suffix is appended.
        holder.setText(R.id.tv_weight, "${item?.count}" + "件")

        holder.setText(R.id.tv_freight, "${item?.fee}" + "元")

        holder.setText(R.id.tv_house_name, item?.bsName)

        holder.setText(R.id.tv_house_number, item?.gateName)
    }
}
