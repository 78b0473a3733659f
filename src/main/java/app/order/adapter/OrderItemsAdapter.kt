package app.order.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.model.OrderItemsModel

class OrderItemsAdapter : c.a.a.a.a.c_2<OrderItemsModel?, BaseViewHolder>(R.layout.item_order), c.a.a.a.a.a.c_2 {

    override fun f(holder: BaseViewHolder, item: OrderItemsModel?) {
        // Count and fee are shown with unit suffixes. For example, a count of 3 renders "3件" and a
        // fee of 12 renders "12元".
        holder.setText(R.id.tv_weight, "${item?.count}" + "件")

        holder.setText(R.id.tv_freight, "${item?.fee}" + "元")

        holder.setText(R.id.tv_house_name, item?.bsName)

        holder.setText(R.id.tv_house_number, item?.gateName)
    }
}
