/*
 * Shows one card per logistics model, each holding a nested ExpressAdapter list of that model's
 * events. The tracking number bar appears only when the outer list holds more than one card, and a
 * spacer takes its place otherwise.
 */
package app.order.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.adapter.LogisticsLayoutManager
import com.dorratia.senxiang.bean.model.LogisticsModel

//物流
class LogisticsAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_logistics) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Items must be non-null LogisticsModel instances, and anything else throws on this cast.
        val model = item as LogisticsModel

        val view = holder.getViewOrNull<View>(R.id.bar_order)
        if (null != view) {
            val size = this.data.size
            // With one card or none, the number bar is hidden and the spacer is shown; from two
            // cards up it is the reverse.
            view.visibility = if (size <= 1) {
                holder.getViewOrNull<View>(R.id.hint_margin)?.visibility = View.VISIBLE
                View.GONE
            } else {
                holder.getViewOrNull<View>(R.id.hint_margin)?.visibility = View.GONE
                holder.setText(R.id.tv_order, model.deliveryExpressNo)
                View.VISIBLE
            }
        }

        holder.getViewOrNull<RecyclerView>(R.id.recycler)?.run {
            if (layoutManager !is LinearLayoutManager) {
                // The layout manager gets the outer list's context, this adapter and the bound
                // model.
                layoutManager = LogisticsLayoutManager(this@LogisticsAdapter.recyclerView.context, this@LogisticsAdapter, model)
            }

            if (adapter !is ExpressAdapter) {
                adapter = ExpressAdapter()
            }

            val expressAdapter = adapter as? ExpressAdapter
            // Each bind replaces the nested list's data with the bound model's events.
            expressAdapter?.setList(model.data)
        }
    }
}
