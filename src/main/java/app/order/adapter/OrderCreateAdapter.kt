/*
 * Drives a multi-type order form. OrderTypeDelegate maps OrderSelectAction, OrderEditAction and
 * OrderInputAction items to view types 0, 1 and 2, and convert fills each layout from its item.
 * Child clicks are forwarded to the item click listener, except the location bar, which opens a
 * reused address picker that writes into the row's item. Weight edits are debounced: every
 * keystroke reposts the adapter itself as a Runnable, and run() copies the visible weight fields
 * back into the items, invoking addressCallback for changed input rows.
 */
package app.order.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.action.OrderEditAction
import com.dorratia.senxiang.bean.action.OrderInputAction
import com.dorratia.senxiang.bean.action.OrderSelectAction
import app.util.ClickGuard
import app.ui.dialog.AddressPickerDialog

class OrderCreateAdapter : BaseDelegateMultiAdapter<Any?, BaseViewHolder>(), OnItemChildClickListener, Runnable {

    /**
     * Invoked only from run(), when an input row's weight changes to a non-empty value. It
     * receives this adapter, the updated item and its position.
     */
    var addressCallback: ((adapter: OrderCreateAdapter, data: OrderInputAction, position: Int) -> Unit)? = null

    /**
     * Created on the first location click, reused for later clicks, and dropped when the adapter
     * detaches.
     */
    var addressDialog: AddressPickerDialog? = null

    init {
        // The type numbers registered here must match the values OrderTypeDelegate returns.
        setMultiTypeDelegate(OrderTypeDelegate())

        getMultiTypeDelegate()?.let {
            it.addItemType(0, R.layout.layout_base_order_information)
            it.addItemType(1, R.layout.layout_edit_order)
            it.addItemType(2, R.layout.layout_input_order_information)
        }

        // Only these ids reach onItemChildClick.
        addChildClickViewIds(R.id.bar_number, R.id.bar_article, R.id.bar_logistics_type, R.id.tv_remove, R.id.bar_location)
        setOnItemChildClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        when (holder.itemViewType) {
            0 -> {
                // If the item is not of the expected class, the recycled row keeps whatever it
                // showed before.
                val action = item as? OrderSelectAction ?: return
                holder.setText(
                    R.id.tv_house_number, if (action.collections != null) {
                        action.collections?.floorName.orEmpty() + (action.collections?.gateName ?: action.collections?.name)
                    } else {
                        ""
                    }
                )
                holder.setText(R.id.tv_goods, action.data?.point?.name)
                holder.setText(
                    R.id.tv_logistics_company_name, if (action.express != null) {
                        action.express?.name.orEmpty()
                    } else {
                        ""
                    }
                )
            }
            1 -> {
                val action = item as? OrderEditAction ?: return
                // setText here fires the weight watcher, so binding also schedules a run(). For
                // input rows, run() then finds the same weight and does nothing.
                holder.getViewOrNull<TextView>(R.id.tv_code)?.text = action.outNo
                holder.getViewOrNull<EditText>(R.id.edt_weight)?.setText(action.weight)
            }
            2 -> {
                val action = item as? OrderInputAction ?: return
                holder.getViewOrNull<TextView>(R.id.tv_code)?.text = action.outNo
                holder.getViewOrNull<TextView>(R.id.edt_price)?.text = action.price
                holder.getViewOrNull<EditText>(R.id.edt_weight)?.let {
                    it.setText(action.weight)
                    // Places the cursor after the bound text, so typing continues at the end. A
                    // null text gives position 0.
                    it.setSelection(it.text?.length ?: 0)
                }
                holder.getViewOrNull<TextView>(R.id.tv_location)?.text = action.address
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Releases the dialog reference. A later location click creates a fresh dialog.
        addressDialog = null
    }

    /**
     * Watchers are added once per created holder rather than in convert, so recycled holders never
     * stack listeners. The watcher does not know its row, which is why run() rescans the visible
     * rows instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType).also {
            when (viewType) {
                1 -> {
                    val editText = it.getViewOrNull<EditText>(R.id.edt_weight)
                    editText?.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(editable: Editable?) {
                            notifyWeightChanged(this@OrderCreateAdapter, editable)
                        }

                        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                    })
                }
                2 -> {
                    val editText = it.getViewOrNull<EditText>(R.id.edt_weight)
                    editText?.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(editable: Editable?) {
                            notifyWeightChanged(this@OrderCreateAdapter, editable)
                        }

                        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                    })
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks that ClickGuard reports as too fast are dropped before any handling.
        if (ClickGuard.isFastClick()) {
            return
        }

        when (view.id) {
            // The child view is passed along, so the item click listener tells the four bars apart
            // by view.id.
            R.id.bar_article -> getOnItemClickListener()?.onItemClick(this, view, position)
            R.id.bar_logistics_type -> getOnItemClickListener()?.onItemClick(this, view, position)
            R.id.bar_number -> getOnItemClickListener()?.onItemClick(this, view, position)
            R.id.tv_remove -> getOnItemClickListener()?.onItemClick(this, view, position)

            R.id.bar_location -> {
                if (addressDialog == null) {
                    // The dialog is built from the RecyclerView's context.
                    addressDialog = AddressPickerDialog(recyclerView.context)
                }
                addressDialog?.apply {
                    val addressItem = data[position] as? OrderInputAction
                    // onConfirm is reassigned on every click, so a reused dialog never writes into
                    // the row clicked earlier. Rows that are not input rows get null.
                    onConfirm = if (addressItem == null) {
                        null
                    } else {
                        { province, city, district ->
                            addressItem.province = province.province
                            addressItem.provinceCode = province.code
                            addressItem.city = city.city
                            addressItem.cityCode = city.code
                            addressItem.area = district.district
                            addressItem.areaCode = district.code
                            // The parts are joined without separators. For example, "Zhejiang",
                            // "Hangzhou" and "Xihu" become "ZhejiangHangzhouXihu".
                            addressItem.address = province.province + city.city + district.district
                            // Redraws the row so tv_location shows the new address.
                            notifyItemChanged(position)
                        }
                    }
                }?.show()
            }
        }
    }

    // Debounces weight edits: the visible rows are synced in run() after 500 ms
    private fun notifyWeightChanged(adapter: OrderCreateAdapter, editable: Editable?) {
        adapter.needsRefresh = true
        try {
            // Removing the pending post before reposting makes this a debounce. Typing "1", "12",
            // "125" within 500 ms yields a single run() 500 ms after the last keystroke. An
            // IllegalStateException while posting is printed, and needsRefresh stays set.
            adapter.recyclerView.removeCallbacks(adapter)
            adapter.recyclerView.postDelayed(adapter, 500L)
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
    }

    /**
     * Set by any weight edit and cleared only after run() finishes its pass. While false, run()
     * does nothing.
     */
    private var needsRefresh = false

    override fun run() {
        try {
            if (needsRefresh) {
                // The layout manager is cast to LinearLayoutManager. Only rows between the first
                // and last visible positions are synced.
                val firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                for (i in firstPosition..lastPosition) {
                    // Rows in that range without a laid-out view are skipped.
                    val itemView = recyclerView.layoutManager?.findViewByPosition(i)
                    if (itemView != null) {
                        val weight = itemView.findViewById<EditText>(R.id.edt_weight)?.text?.toString()
                        // The row's item is looked up by the same position i whose view was read.
                        when (val item = data[i]) {
                            is OrderEditAction -> {
                                // Edit rows take the field text unconditionally, even when it is
                                // unchanged.
                                item.weight = weight
                            }
                            is OrderInputAction -> {
                                // Input rows act only when the text differs from the stored
                                // weight. For example, stored "2" and typed "2.5" updates the
                                // weight, copies the visible price text into the item and invokes
                                // addressCallback with i. Clearing the field empties the price in
                                // both the view and the item.
                                if (weight != item.weight) {
                                    item.weight = weight
                                    if (weight.isNullOrEmpty()) {
                                        itemView.findViewById<TextView>(R.id.edt_price)?.text = ""
                                        item.price = ""
                                    } else {
                                        val price = itemView.findViewById<TextView>(R.id.edt_price)?.text?.toString()
                                        item.price = price
                                        addressCallback?.invoke(this, item, i)
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when the loop completes. An IllegalStateException during the scan
                // leaves the flag set for the next scheduled run().
                needsRefresh = false
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
