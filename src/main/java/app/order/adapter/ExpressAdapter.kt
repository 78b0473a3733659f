/*
 * Shows the tracking events of one shipment as a timeline in which header rows and content rows
 * use separate layouts. The delegate picks each row's type from the model's isHeader flag, and
 * init maps each type to a layout. Convert then adds a status icon and status text to header rows
 * only, while every row gets day, time and content text.
 */
package app.order.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util.DateUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.express.DecorateExpressModel

//物流信息展示
class ExpressAdapter : BaseDelegateMultiAdapter<DecorateExpressModel, BaseViewHolder>() {

    init {
        setMultiTypeDelegate(ExpressItemTypeProvider())


        getMultiTypeDelegate()?.run {
            addItemType(4625, R.layout.item_logistics_child_header)
            addItemType(4627, R.layout.item_logistics_child_content)
        }
    }

    override fun convert(holder: BaseViewHolder, item: DecorateExpressModel) {
        if (holder.itemViewType == 4625) {
            // Statuses 1, 2 and 3 each pick their own icon, and any other value falls back to the
            // signed-for icon.
            val icon = when (item.onCurrentExpressStatus()) {
                1 -> R.mipmap.icon_collect
                2 -> R.mipmap.icon_transport
                3 -> R.mipmap.icon_delivery
                else -> R.mipmap.icon_sign_for
            }

            holder.getViewOrNull<ImageView>(R.id.iv_status)?.setImageResource(icon)
            holder.setText(R.id.tv_status, item.status())
        }

        holder.setText(R.id.tv_day, DateUtils.format(item.timestamp(), "MM-dd"))
        holder.setText(R.id.tv_time, DateUtils.format(item.timestamp(), "HH:mm"))

        // The theme red colour is resolved from the adapter's context on each bind and passed to
        // the model's content call.
        holder.setText(R.id.tv_content, item.content(ContextCompat.getColor(context, R.color.default_text_theme_red)))
    }

    // Header rows use type 4625, all other rows 4627.
    private class ExpressItemTypeProvider : BaseMultiTypeDelegate<DecorateExpressModel>() {

        override fun getItemType(data: List<DecorateExpressModel>, position: Int): Int {
            val size = data.size
            // An out-of-range position gets the content type instead of failing.
            if (position < 0 || size <= position) return 4627

            if (data[position].isHeader()) {
                return 4625
            }
            return 4627
        }
    }
}
