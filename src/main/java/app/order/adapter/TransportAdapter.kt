/*
 * Lists transport entries as two-column rows of gate and number taken from TransportBean.Child
 * items.
 */
package app.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.TransportBean

//运输
class TransportAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_transport) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // A null item passes null to both columns, and another type throws.
        val child = item as TransportBean.Child?
        holder.setText(R.id.tv_index_1, child?.gate)
        holder.setText(R.id.tv_index_2, child?.num)
    }
}
