/*
 * Binds each delivery address to a list row with name, phone and full address, and lets the host
 * page load more rows and handle taps on the row bar or delete button.
 */
package app.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.ItemAddressArrayBean

//收货地址
class AddressAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_address),
    LoadMoreModule {

    init {
        addChildClickViewIds(R.id.bar_address, R.id.btn_delete)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        val address = item as ItemAddressArrayBean?
        holder.setText(R.id.tv_name, address?.name)
        holder.setText(R.id.tv_link, address?.phone)
        // Parts are joined with no separator, and Kotlin writes any null part as "null" in this
        // template.
        holder.setText(R.id.tv_address, "${address?.province}${address?.city}${address?.area}${address?.address}")
    }
}
