/*
 * Binds a RecyclerView list that mixes order summaries and express shipments, and decides for each
 * row which layout and which controls to show. OrderItemTypeProvider maps each position to type 0
 * or 1, the init block ties those types to layouts, and convert fills the views. For shipment
 * rows, the adapter's fixed status, the mutable showCheckBox flag and the configured number source
 * together choose which buttons appear. Child clicks come back to onItemChildClick, which either
 * flips per-item state (isOpen, or isCheckable with checkedCount kept in step) and rebinds the
 * row, or passes the click on to the item click listener. highlightColor is taken from the theme
 * once the adapter is attached, and it colours the print-count digits.
 */
package app.order.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.ClickGuard
import app.util.UserConfig
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.ExpressType
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.OrderItemsModel
import com.dorratia.senxiang.bean.model.OrderStatus
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class OrderStatusAdapter(val status: OrderStatus) :
    BaseDelegateMultiAdapter<Any?, BaseViewHolder>(), LoadMoreModule, OnItemChildClickListener {

    /**
     * Running count of shipments whose isCheckable was switched through the checkbox: +1 on each
     * switch to true and −1 on each switch to false. Only onItemChildClick changes it in this
     * class, so items that arrive already checked are not counted.
     */
    var checkedCount = 0

    /**
     * Read on every bind, so changing it affects only rows bound afterwards; visible rows follow
     * it only after they are rebound.
     */
    var showCheckBox = false

    /**
     * 高亮颜色
     */
    @ColorInt
    var highlightColor = Color.RED

    init {
        // The delegate must be set before addItemType. The ids 0 and 1 are the values
        // OrderItemTypeProvider returns and the values convert switches on.
        setMultiTypeDelegate(OrderItemTypeProvider())
        getMultiTypeDelegate()?.run {
            addItemType(0, R.layout.item_order)
            addItemType(1, R.layout.item_express)
        }
        // Only these ids are routed to onItemChildClick, so a new clickable view in item_express
        // has to be added here to be handled.
        addChildClickViewIds(
            R.id.bar_open,
            R.id.bar_close,
            R.id.iv_checkable,
            R.id.btn_show_logistics,
            R.id.btn_print,
            R.id.btn_cancel
        )
        setOnItemChildClickListener(this)
    }

    /**
     * Called on each bind with a possibly recycled holder. Most views get an explicit visibility
     * on every pass, so a row does not keep the state of an earlier item.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // itemViewType chooses the branch. The type check inside each branch returns early on a
        // mismatched item and leaves the row unbound.
        when (holder.itemViewType) {
            0 -> {
                if (item !is OrderItemsModel) return
                holder.setText(R.id.tv_house_name, item.bsName)
                holder.setText(R.id.tv_house_number, item.gateName)
                holder.setText(R.id.tv_freight, "${item.fee}元")
                holder.setText(R.id.tv_weight, "${item.count}件")
                holder.getViewOrNull<View>(R.id.hint_iv_next)?.let {
                    it.visibility = View.GONE
                }
            }

            1 -> {
                if (item !is ExpressItemsModel) return
                // The source type picks the field that counts as the waybill number: DEFAULT uses
                // outNo, CITY uses no, and any other value yields null, which hides print and, for
                // Accept, the checkbox.
                val type = UserConfig.getNoSource()

                /**
                 * 运单号
                 */
                val orderNo = when (type) {
                    ExpressType.DEFAULT -> item.outNo
                    ExpressType.CITY -> item.no
                    else -> null
                }
                /**
                 * 更多功能按钮
                 */
                when (status) {
                    // status is fixed for the adapter, so every shipment row in one list takes the
                    // same branch. Cancel hides the whole function bar and leaves its children as
                    // they are.
                    OrderStatus.Cancel -> {
                        holder.getViewOrNull<View>(R.id.bar_func)?.let {
                            it.visibility = View.GONE
                        }
                    }

                    OrderStatus.ReceiverWaiting, OrderStatus.Complete -> {
                        holder.getViewOrNull<View>(R.id.bar_func)?.let {
                            it.visibility = View.VISIBLE
                        }
                        holder.getViewOrNull<View>(R.id.iv_checkable)?.let {
                            it.visibility = View.INVISIBLE
                        }
                        // The same button id gets a different label per status (show logistics,
                        // alter, receive). The listener receives only the id, so it has to know
                        // the status to tell the actions apart.
                        holder.setText(
                            R.id.btn_show_logistics,
                            R.string.hint_order_status_action_show_logistics
                        )
                        // Of these two, only ReceiverWaiting re-enables the checkbox and
                        // the print button; the other keeps the INVISIBLE checkbox set above.
                        if (OrderStatus.ReceiverWaiting == status) {
                            holder.getViewOrNull<View>(R.id.iv_checkable)?.let {
                                it.visibility = if (showCheckBox) View.VISIBLE else View.INVISIBLE
                                it.isSelected = item.isCheckable
                            }
                            holder.getViewOrNull<View>(R.id.btn_print)?.let {
                                it.visibility =
                                    if (orderNo.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                        }
                    }

                    // PaymentWaiting and Normal show the checkbox from showCheckBox alone. Print
                    // depends on orderNo here and is always hidden in Normal.
                    OrderStatus.PaymentWaiting -> {
                        holder.getViewOrNull<View>(R.id.bar_func)?.let {
                            it.visibility = View.VISIBLE
                        }
                        holder.getViewOrNull<View>(R.id.iv_checkable)?.let {
                            it.visibility = if (showCheckBox) View.VISIBLE else View.INVISIBLE
                            it.isSelected = item.isCheckable
                        }
                        holder.setText(
                            R.id.btn_show_logistics,
                            R.string.hint_order_status_action_orders_alter
                        )
                        holder.getViewOrNull<View>(R.id.btn_print)?.let {
                            it.visibility =
                                if (orderNo.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                    }

                    OrderStatus.Accept -> {
                        holder.getViewOrNull<View>(R.id.bar_func)?.let {
                            it.visibility = View.VISIBLE
                        }
                        // This INVISIBLE is overwritten by the block further down, which decides
                        // the final checkbox state for Accept.
                        holder.getViewOrNull<View>(R.id.iv_checkable)?.let {
                            it.visibility = View.INVISIBLE
                        }
                        holder.setText(
                            R.id.btn_show_logistics,
                            R.string.hint_order_status_action_orders_alter
                        )
                        holder.getViewOrNull<View>(R.id.btn_print)?.let {
                            it.visibility =
                                if (orderNo.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                        holder.getViewOrNull<View>(R.id.iv_checkable)?.let {
                            // For Accept the checkbox is shown and given its selection only when
                            // a waybill number exists and showCheckBox is on.
                            var checkableVisibility = View.INVISIBLE
                            if (!orderNo.isNullOrEmpty()) {
                                it.isSelected = item.isCheckable
                                if (showCheckBox) checkableVisibility = View.VISIBLE
                            }
                            it.visibility = checkableVisibility
                        }
                    }

                    OrderStatus.Normal -> {
                        holder.getViewOrNull<View>(R.id.bar_func)?.let {
                            it.visibility = View.VISIBLE
                        }
                        holder.getViewOrNull<View>(R.id.iv_checkable)?.let {
                            it.visibility = if (showCheckBox) View.VISIBLE else View.INVISIBLE
                            it.isSelected = item.isCheckable
                        }
                        holder.setText(
                            R.id.btn_show_logistics,
                            R.string.hint_order_status_action_receive_orders
                        )
                        holder.getViewOrNull<View>(R.id.btn_print)?.let {
                            it.visibility = View.GONE
                        }
                    }
                }
                // isOpen, flipped by the open and close bars in onItemChildClick, swaps which bar
                // is visible and expands or collapses the extra logistics section.
                if (item.isOpen) {
                    holder.getViewOrNull<View>(R.id.bar_open)?.let {
                        it.visibility = View.GONE
                    }
                    holder.getViewOrNull<View>(R.id.bar_close)?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder.getViewOrNull<View>(R.id.bar_more_logistics)?.let {
                        it.visibility = View.VISIBLE
                    }
                } else {
                    holder.getViewOrNull<View>(R.id.bar_open)?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder.getViewOrNull<View>(R.id.bar_close)?.let {
                        it.visibility = View.GONE
                    }
                    holder.getViewOrNull<View>(R.id.bar_more_logistics)?.let {
                        it.visibility = View.GONE
                    }
                }

                /**
                 * 物流公司名称
                 */
                holder.setText(R.id.tv_logistics_company_name, item.deliveryName)

                // A non-empty goodsWeight switches the label to actual weight. Otherwise the
                // predicted label and preWeight are used, falling back to "0"; for example, an
                // empty goodsWeight with a null preWeight shows "0公斤".
                if (!item.goodsWeight.isNullOrEmpty() && item.goodsWeight!!.isNotEmpty()) {
                    holder.setText(R.id.tv_hint_pre_weight, "实际重量:")
                    holder.setText(R.id.tv_predict, "${item.goodsWeight ?: "0"}公斤")
                } else {
                    holder.setText(
                        R.id.tv_hint_pre_weight,
                        R.string.hint_items_order_predict_weight
                    )
                    holder.setText(R.id.tv_predict, "${item.preWeight ?: "0"}公斤")
                }
                /**
                 * 物品名称
                 */
                holder.setText(R.id.tv_article, item.goodsTypeName)
                holder.setText(R.id.tv_discount, "${item.couponPrice ?: "0"} 元")

                // Same rule for price: a non-empty realPrice wins, and otherwise prePrice is shown
                // with "0" as the fallback.
                if (item.realPrice != null && item.realPrice!!.isNotEmpty()) {
                    holder.setText(R.id.tv_hint_pre_price, "实际价格:")
                    holder.setText(R.id.tv_price, "${item.realPrice ?: "0"} 元")
                } else {
                    holder.setText(
                        R.id.tv_hint_pre_price,
                        R.string.hint_items_order_predict_cost
                    )
                    holder.setText(R.id.tv_price, "${item.prePrice ?: "0"} 元")
                }

                /**
                 * 支付方式
                 */
                when (item.paymentType) {
                    // paymentType 0 hides the payment row, while 1 and 2 show it with their own
                    // labels. Any other value leaves the row as the previous binding left it.
                    0 -> {
                        holder.getView<View>(R.id.bar_express_payment)?.let {
                            it.visibility = View.GONE
                        }
                    }

                    1 -> {
                        holder.getView<View>(R.id.bar_express_payment)?.let {
                            it.visibility = View.VISIBLE
                        }
                        holder.getView<TextView>(R.id.tv_payment)?.let {
                            it.text = "寄付"
                        }
                    }

                    2 -> {
                        holder.getView<View>(R.id.bar_express_payment)?.let {
                            it.visibility = View.VISIBLE
                        }
                        holder.getView<TextView>(R.id.tv_payment)?.let {
                            it.text = "到付"
                        }
                    }
                }

                /**
                 * 运单号
                 */
                holder.getViewOrNull<TextView>(R.id.tv_logistics_number)?.let {
                    // This reads outNo whatever the number source, unlike orderNo above. A null or
                    // empty outNo shows a placeholder in the red colour.
                    if (item.outNo.isNullOrEmpty()) {
                        it.text = "未获取"
                        it.setTextColor(
                            ContextCompat.getColor(
                                it.context,
                                R.color.un_find_order_no_red
                            )
                        )
                    } else {
                        it.text = item.outNo
                        it.setTextColor(
                            ContextCompat.getColor(
                                it.context,
                                R.color.default_text_black
                            )
                        )
                    }
                }
                /**
                 * 收件地址
                 */
                holder.getViewOrNull<View>(R.id.tv_receive_name)?.let {
                    // Each name and phone view is hidden when its value is null or empty, and
                    // filled and shown otherwise.
                    if (item.accepterName.isNullOrEmpty().not()) {
                        holder.setText(R.id.tv_receive_name, item.accepterName)
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                holder.getViewOrNull<View>(R.id.tv_receive_link)?.let {
                    if (item.accepterPhone.isNullOrEmpty().not()) {
                        holder.setText(R.id.tv_receive_link, item.accepterPhone)
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                // Null address parts become empty strings. All-null parts give an empty line, and
                // the present parts run together with no separator.
                holder.setText(
                    R.id.tv_receive_address,
                    "${item.accepterProvince ?: ""}${item.accepterCity ?: ""}${item.accepterArea ?: ""}${item.accepterAddress ?: ""}"
                )
                holder.getViewOrNull<View>(R.id.tv_send_name)?.let {
                    if (item.senderName.isNullOrEmpty().not()) {
                        holder.setText(R.id.tv_send_name, item.senderName)
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                holder.getViewOrNull<View>(R.id.tv_send_link)?.let {
                    if (item.senderPhone.isNullOrEmpty().not()) {
                        holder.setText(R.id.tv_send_link, item.senderPhone)
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                holder.setText(
                    R.id.tv_send_address,
                    "${item.senderProvince ?: ""}${item.senderCity ?: ""}${item.senderArea ?: ""}${item.senderAddress ?: ""}"
                )

                /**
                 * 订单类型
                 */
                holder.setText(
                    R.id.tv_order_type, when (item.type) {
                        // Types 2 and 3 get their own labels; any other value falls through to the
                        // default label.
                        2 -> "外单"
                        3 -> "同城单"
                        else -> "正常下单"
                    }
                )
                holder.setText(R.id.tv_no, item.no)
                holder.setText(R.id.tv_created_at, item.orderTime)

                holder.getViewOrNull<View>(R.id.btn_cancel)?.let {
                    // The cancel button shows for any storeStatus other than 1.
                    it.visibility = if (item.storeStatus != 1) View.VISIBLE else View.GONE
                }

                val str = String.format("已打印%d次", item.printNum)

                // Highlight the print count digits
                val ss = SpannableStringBuilder(str)
                // The pattern has no groups, so groupCount() is 0 and the loop runs once with i =
                // 0, colouring the first run of digits. For example, printNum 12 gives "已打印12次"
                // and a span over indices 3 to 5.
                val m = Pattern.compile("[0-9]+").matcher(str)
                if (m.find()) {
                    for (i in 0..m.groupCount()) {
                        ss.setSpan(
                            ForegroundColorSpan(highlightColor),
                            m.start(i),
                            m.end(i),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                holder.setText(R.id.tv_print_times, ss)
            }
        }
    }


    /**
     * Called when this adapter is attached to a [RecyclerView].
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces the Color.RED default with the theme colour from the RecyclerView's context,
        // and rows bound after this use it.
        highlightColor =
            ContextCompat.getColor(recyclerView.context, R.color.default_text_theme_red)
    }

    /**
     * Called when a child view of an item is clicked.
     *
     * @param adapter  the adapter holding the item.
     * @param view     the clicked child view.
     * @param position the position of the item.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // When ClickGuard.isFastClick() reports true, the click is dropped before any state
        // changes.
        if (ClickGuard.isFastClick()) return
        when (view.id) {
            R.id.bar_open, R.id.bar_close -> {
                (getItem(position) as? ExpressItemsModel)?.run {
                    // The rebind below makes convert swap the open and close bars to match the new
                    // isOpen.
                    isOpen = !isOpen
                }
                // Runs even when the item is not an ExpressItemsModel, in which case nothing
                // changed.
                notifyItemChanged(position)
            }

            R.id.iv_checkable -> {
                (getItem(position) as? ExpressItemsModel)?.run {
                    // isCheckable and checkedCount change together, so the count stays in step
                    // with toggles made here. The click is then forwarded with the checkbox view,
                    // letting the host read checkedCount.
                    isCheckable = !isCheckable
                    if (isCheckable) checkedCount++ else checkedCount--
                }
                notifyItemChanged(position)
                getOnItemClickListener()?.onItemClick(this, view, position)
            }

            // These buttons carry no adapter state. The host tells them apart by view.id in its
            // item click listener.
            R.id.btn_show_logistics, R.id.btn_print, R.id.btn_cancel -> getOnItemClickListener()?.onItemClick(
                this, view, position
            )
        }
    }

    /**
     * Item view type: 0 for an [OrderItemsModel], 1 otherwise.
     */
    class OrderItemTypeProvider : BaseMultiTypeDelegate<Any?>() {
        override fun getItemType(data: List<Any?>, position: Int): Int {
            // For an in-range position the comparison reduces to "is not OrderItemsModel". Index 2
            // holding an OrderItemsModel gives true != true, which is false, so 0; any other item
            // gives true != false, so 1.
            return if ((position >= 0 && data.size > position) != (data[position] is OrderItemsModel)) 1 else 0
        }
    }
}
