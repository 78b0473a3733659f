/*
 * This is the confirm action for the goods dialog the first time it opens. It reads the selected
 * type and the count and weight texts, dismisses the dialog, writes all four values into the
 * owner's row and redraws that row.
 */
package app.order.adapter

import android.widget.TextView
import com.dorratia.senxiang.R

class GoodsTypeConfirmAction(private val owner: ReceiveAdapter.ShowGoodsDialog) : () -> Unit {
    override fun invoke() {
        owner.adapter.run {
            val selectedIndex = pointPicker?.selectedPosition ?: 0
            val dataSize = pointPicker?.data?.size ?: 0
            // The selection is -1 right after types are added, and the call also ends if the index
            // is past the list. In both cases the dialog stays open and no row changes.
            if (selectedIndex < 0 || dataSize <= selectedIndex) {
                return
            }
            val pointBean = pointPicker?.data?.get(selectedIndex)
            val count = dialog?.findViewById<TextView>(R.id.edt_count)?.text?.toString()
            val weight = dialog?.findViewById<TextView>(R.id.tv_weight)?.text?.toString()
            dialog?.dismiss()
            data[owner.position].goodsNum = count
            data[owner.position].goodsWeight = weight
            data[owner.position].goodsTypeId = pointBean?.id
            data[owner.position].goodsTypeName = pointBean?.name
            notifyItemChanged(owner.position)
        }
    }
}
