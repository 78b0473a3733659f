/*
 * Lists receiving entries, each showing an address or a placeholder hint, a goods summary and a
 * delete control. The first tap on a goods bar fetches categories. ShowGoodsDialog then builds the
 * dialog and a type picker and stores both on this adapter. Later taps reuse both and only swap in
 * a confirm callback for the new row. Confirming writes type, weight and count back into the row
 * model and redraws it. Delete and receive taps are passed on to the item click listener.
 */
package app.order.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.model.OrderReceiveModel
import app.net.RetrofitManager
import app.net.RxRequestHelper
import app.ui.dialog.WeightSelectDialog

class ReceiveAdapter : BaseQuickAdapter<OrderReceiveModel, BaseViewHolder>(R.layout.item_receive),
    OnItemChildClickListener {

    /**
     * Shared by all rows once it has been built. Its confirmListener is replaced on each tap so
     * that it targets the row last tapped.
     */
    var dialog: WeightSelectDialog? = null
    /**
     * Holds the categories and the current selection that both confirm callbacks read.
     */
    var pointPicker: SelectTextAdapter? = null

    init {
        addChildClickViewIds(R.id.bar_delete, R.id.bar_touch_receive,R.id.bar_article)
        setOnItemChildClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: OrderReceiveModel) {
        // Without a province the address block is removed and the hint is shown. Otherwise the
        // hint is made INVISIBLE, so it keeps its space.
        if (item.province.isNullOrEmpty()) {
            helper.getViewOrNull<View>(R.id.bar_receive)?.visibility = View.GONE
            helper.getViewOrNull<View>(R.id.hint_receive_information_tv)?.visibility = View.VISIBLE
        } else {
            helper.getViewOrNull<View>(R.id.bar_receive)?.visibility = View.VISIBLE
            helper.getViewOrNull<View>(R.id.hint_receive_information_tv)?.visibility = View.INVISIBLE
            helper.setText(R.id.tv_receive_name, item.name)
            helper.setText(R.id.tv_receive_link, item.phone)
            helper.setText(R.id.tv_receive_address, "${item.province}${item.city}${item.area}${item.address}")
        }

        //删除按钮
        if (helper.absoluteAdapterPosition != 0) {
            helper.getViewOrNull<View>(R.id.bar_delete)?.visibility = View.VISIBLE
        } else {
            helper.getViewOrNull<View>(R.id.bar_delete)?.visibility = View.INVISIBLE
        }

        var things = ""
        // The summary appears if any one of the three fields is set, and a missing weight or count
        // shows as 0. For example, type "A", weight "5" and a null count give "A/5公斤/数量0".
        if (!item.goodsTypeName.isNullOrEmpty() || !item.goodsWeight.isNullOrEmpty() || !item.goodsNum.isNullOrEmpty()) {
            things = (item.goodsTypeName ?: "") + "/" + (item.goodsWeight ?: "0") + "公斤" +
                "/" + "数量" + (item.goodsNum ?: "0")
        }
        helper.setText(R.id.tv_thing, things)

        // Only the last row drops its bottom spacer.
        if (helper.absoluteAdapterPosition + 1 == data.size) {
            helper.getViewOrNull<View>(R.id.hint_margin)?.visibility = View.GONE
        } else {
            helper.getViewOrNull<View>(R.id.hint_margin)?.visibility = View.INVISIBLE
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.bar_delete -> {
                data.removeAt(position)
                // The whole list is rebound because delete visibility and the spacer depend on
                // each row's position, and those positions shift after a removal.
                notifyDataSetChanged()
                getOnItemClickListener()?.onItemClick(adapter, view, position)
            }
            R.id.bar_article -> {
                // The bar stays disabled until the category request returns, so repeated taps
                // cannot start more requests. ShowGoodsDialog enables it again on both success and
                // failure.
                view.isEnabled = false
                // The dialog is stored only after a successful fetch, so after a failure the next
                // tap fetches again.
                if (dialog == null) {
                    RxRequestHelper.getInstance().subscribeRequest(
                        RetrofitManager.getInstance().getService().categoryList,
                        ReceiveResultCallback(ShowGoodsDialog(this, view, position)::invoke)
                    )
                } else {
                    view.isEnabled = true
                    dialog?.confirmListener = ConfirmGoodsCallback(this,position)
                    dialog?.show()
                }
            }
            R.id.bar_touch_receive -> {
                getOnItemClickListener()?.onItemClick(adapter, view, position)
            }
        }
    }

    class ShowGoodsDialog(val adapter: ReceiveAdapter,val view: View,val position: Int) {

        operator fun invoke(success: Boolean,result: MutableList<FreightPointBean>?) {
            // On failure the bar is only re-enabled and no dialog opens.
            view.isEnabled = true
            if (success) {
                (WeightSelectDialog.newInstance(view.context)).also { dialog ->
                    if (adapter.pointPicker == null) {
                        adapter.pointPicker = SelectTextAdapter()
                    }
                    // Types are appended with no selection made. A null or empty result leaves the
                    // picker as it was.
                    result?.takeIf { it.isNotEmpty() }?.run {
                        adapter.pointPicker?.selectedPosition = -1
                        adapter.pointPicker?.addData(this)
                    }

                    //物品类型
                    dialog.setOnShowListener(DialogShowListener(dialog))
                    dialog.remark = "物品类型"
                    dialog.remarkView?.text = "物品类型"
                    dialog.setRecyclerAdapter(adapter.pointPicker)

                    adapter.dialog = dialog
                    // This first confirm reads the row position from this ShowGoodsDialog.
                    adapter.dialog?.confirmListener = GoodsTypeConfirmAction(this)
                    adapter.dialog?.show()
                }
            }
        }
    }

    class ConfirmGoodsCallback(private val adapter: ReceiveAdapter,private val position: Int): () -> Unit {
        override fun invoke() {
            adapter.run {
                // The same steps as GoodsTypeConfirmAction, but the row position is held directly
                // by this callback.
                val selectedIndex = pointPicker?.selectedPosition ?: 0
                val dataSize = pointPicker?.data?.size ?: 0
                if (selectedIndex < 0 || dataSize <= selectedIndex) {
                    return
                }
                val pointBean = pointPicker?.data?.get(selectedIndex)
                val count = dialog?.findViewById<TextView>(R.id.edt_count)?.text?.toString()
                val weight = dialog?.findViewById<TextView>(R.id.tv_weight)?.text?.toString()
                dialog?.dismiss()
                data[position].goodsNum = count
                data[position].goodsWeight = weight
                data[position].goodsTypeId = pointBean?.id
                data[position].goodsTypeName = pointBean?.name
                notifyItemChanged(position)
            }
        }
    }
}
