/*
 * Binds each string to tv_value and, on every bind, resets it to unselected with start gravity, so
 * a reused view always shows plain text.
 */
package app.order.adapter

import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R

class PlainTextAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_text) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.getViewOrNull<TextView>(R.id.tv_value)?.run {
            text = item
            isSelected = false
            gravity = Gravity.START
        }
    }

}
