/*
 * Lists help-centre topics by title, with a divider under every row except the last.
 */
package app.order.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.HelperBean

//帮助中心
class HelperAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_helper) {


    override fun convert(holder: BaseViewHolder, item: Any?) {
        val helperBean = item as HelperBean?

        holder.setText(R.id.tv_value, helperBean?.title)

        val line = holder.getViewOrNull<View>(R.id.hint_view_line)
        // With three items only position 2 hides its line, and INVISIBLE keeps the line's space in
        // the layout.
        line?.visibility = if (holder.absoluteAdapterPosition == data.size - 1) View.INVISIBLE else View.VISIBLE
    }
}
