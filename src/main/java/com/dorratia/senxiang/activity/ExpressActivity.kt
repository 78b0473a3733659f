/*
 * Shows one order as a header row followed by its waybill rows, and lets the user confirm receipt,
 * cancel, print or open waybills. The status read from the intent decides which buttons show and
 * what a row's logistics button does. Index 0 of the adapter data is always orderItem, and the
 * waybills follow it; onLogisticsLoaded rebuilds that list, and onOrderReceived and
 * onActivityResult take rows out of it. After rows change, refreshFee recounts them into orderItem
 * and asks the presenter for a new fee. Select mode adds checkboxes, and the select-all, print,
 * cancel and confirm buttons are recomputed from each row's isCheckable flag, checkedCount and
 * outNoCount.
 */
package com.dorratia.senxiang.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.order.adapter.OrderStatusAdapter
import app.address.accountSum
import app.address.BluetoothPrintCoroutine
import app.address.ExpressConfirmCallback
import app.address.ExpressItemsAddCallback
import app.address.ItemsAddOwner
import app.address.ExpressItemsSyncCoroutine
import app.util.InstanceHolder
import app.util.SpaceItemDecoration
import com.example.app.util.dp2px
import com.example.app.util.print
import app.ui.dialog.BluetoothPickerDialog
import app.ui.dialog.DialogFactory
import app.view.contract.OrderStatisticsView

import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.OrderItemsModel
import com.dorratia.senxiang.bean.model.OrderStatus
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.OrderEditParam

import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlinx.android.synthetic.main.activity_express_order_information.*

class ExpressActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView,
    OnItemClickListener, OnLoadMoreListener, Observer<Unit> {
    // Reads the "status" extra once, on the first use of orderStatus; when the extra is missing it
    // falls back to 0.
    private val statusLazy by lazy { OrderStatus.getInstanceStatus(intent.getIntExtra("status", DEFAULT_VALUE)) }
    var adapter: OrderStatusAdapter? = null
    // The number of loaded waybills with a non-empty outNo, set in onLogisticsLoaded. In ordinals
    // 1 and 2 it is the checked count that select-all aims for, since those states count only
    // waybills with an outNo.
    var outNoCount: Int = DEFAULT_VALUE
    // The header row at adapter index 0, taken from the "model" extra; refreshFee and the result
    // handlers write its count and fee.
    var orderItem: OrderItemsModel? = null
    // Mirrors the adapter's showCheckBox and is flipped by tv_action.
    var selectMode = false

    /** The row being cancelled, with the screen and adapter that hold it. */
    class ItemRemoveOwner(val activity: ExpressActivity, val adapter: BaseQuickAdapter<*, *>, val item: ExpressItemsModel)

    /** The waybills to print once the picked printer is connected. */
    class PrintJob(val activity: ExpressActivity, val expresses: Array<ExpressItemsModel>)

    // Each emission starts ExpressItemsSyncCoroutine on the IO dispatcher in GlobalScope, so its
    // lifetime is not tied to this activity.
    override fun onChanged(t: Unit?) {
        GlobalScope.launch(Dispatchers.IO) { ExpressItemsSyncCoroutine(this@ExpressActivity)() }
    }

    // The view callbacks that are left empty here do nothing on this screen.
    override fun onRequestDone(success: Boolean) {

    }

    override fun onEditResult(success: Boolean, param: OrderEditParam) {

    }

    override fun onCollectorAddressListResult(success: Boolean, list: List<StallLabelModel>?, models: SparseArray<List<StallContentModel>>?) {

    }

    override fun showFreightPoints(success: Boolean, points: MutableList<FreightPointBean>?) {

    }

    /**
     * 获取表现层对象
     */
    override fun createPresenter(): OrderPresenter {
        // Passes the lifecycle so the presenter can follow this activity's lifecycle.
        return OrderPresenter(this, lifecycle)
    }

    /**
     * 获取布局文件
     */
    override fun layout_Id(): Int {
        return R.layout.activity_express_order_information
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        // The activity is the click listener for these views, and onNotClick below switches on
        // their ids.
        iv_back?.setOnClickListener(this)
        tv_action?.setOnClickListener(this)
        btn_print?.setOnClickListener(this)
        btn_cancel?.setOnClickListener(this)
        btn_confirm?.setOnClickListener(this)
        btn_select_all?.setOnClickListener(this)
        // These two calls need the adapter that initViews creates; while adapter is still null
        // they register nothing.
        adapter?.setOnItemClickListener(this)
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
    }

    /**
     * 初始化视图内容
     */
    override fun initViews() {
        tv_title?.setText(R.string.res_title_logistics)
        // Only ordinals 0 to 3 show the select-mode toggle. Within them, Normal hides print, and
        // any other status shows print and hides confirm.
        when (orderStatus.ordinal) {
            0, 1, 2, 3 -> {
                tv_action?.visibility = View.VISIBLE
                when (orderStatus) {
                    OrderStatus.Normal ->
                        btn_print?.visibility = View.GONE
                    else -> {
                        btn_print?.visibility = View.VISIBLE
                        btn_confirm?.visibility = View.GONE
                    }
                }
            }
        }
        // The order header goes in first, so it takes index 0 ahead of any waybills.
        orderItem = intent.getParcelableExtra("model")
        val statusAdapter = OrderStatusAdapter(orderStatus)
        statusAdapter.addData(orderItem)
        adapter = statusAdapter
        recycler?.layoutManager = LinearLayoutManager(this)
        recycler?.addItemDecoration(
            SpaceItemDecoration(
                dp2px(
                    15
                )
            )
        )
        // A zero change duration makes notifyItemChanged redraw a row without the default
        // crossfade.
        recycler?.itemAnimator?.changeDuration = DEFAULT_VALUE.toLong()
        recycler?.adapter = adapter
        // Brings the checkboxes, buttons and toggle label in line with an empty selection from the
        // start.
        updateSelectMode(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 8979 is the request code used when opening ExpressOrderEditActivity from a row in
        // ordinals 1 and 2.
        if (requestCode == 8979) {
            // Nothing happens unless the edit screen returned RESULT_OK together with a "model".
            val model = if (resultCode == RESULT_OK) data?.getParcelableExtra<ExpressItemsModel>("model") else null
            model?.let {
                // Reports a change to whatever started this screen.
                setResult(RESULT_OK)
                adapter?.run {
                    // Rows that are null or ExpressItemsModel count as waybill slots, so a screen
                    // without any skips the update.
                    val expressItems = this.data?.filter { it == null || it is ExpressItemsModel }
                    if (!expressItems.isNullOrEmpty()) {
                        when (orderStatus) {
                            OrderStatus.PaymentWaiting -> {
                                // While payment is waiting, the whole order is fetched again
                                // instead of changing the list here.
                                presenter?.loadOrderInfo(this@ExpressActivity.orderItem?.orderId.orEmpty())
                            }
                            else -> {
                                // Otherwise the row whose no matches the returned model is
                                // removed.
                                expressItems.firstOrNull { (it as? ExpressItemsModel)?.no == model.no }?.let {
                                    remove(it)
                                }
                            }
                        }
                    }
                }
                // Recounts the waybill slots after the removal. For example, with 3 waybills where
                // one is removed, count is 2.
                val count = adapter?.data?.filter { null == it || it is ExpressItemsModel }?.size ?: DEFAULT_VALUE
                orderItem?.count = count
                // A count of 0 makes takeIf yield null, so the elvis branch writes a zero fee. Any
                // other count fetches a new fee, because refreshFee returns Unit and the run block
                // is then skipped.
                count.takeIf { count -> count != DEFAULT_VALUE }?.let { refreshFee() }
                    ?: run { orderItem?.fee = "0.0" }
                adapter?.notifyDataSetChanged()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty sends an empty id when orderItem is null.
        presenter?.loadOrderInfo(orderItem?.orderId.orEmpty())
        InstanceHolder.instance.bind(this, this)
    }

    override fun loadOrders(success: Boolean) {
    }

    override fun onStatisticsItemLoaded(success: Boolean, item: StatisticsItemBean?) {
    }

    override fun showRecords(success: Boolean, orders: BaseRecords<DeliveryBean>?) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is OrderStatusAdapter) {
            when (view.id) {
                R.id.btn_cancel -> {
                    (adapter.data[position] as? ExpressItemsModel)?.run {
                        if (storeStatus == 1) return
                        DialogFactory.getInstance().createConfirmDialog(this@ExpressActivity) { dialog ->
                            dialog.dismiss()
                            // The callback holds this row and its adapter, so it can drop the row
                            // once the cancel completes.
                            presenter?.cancelOrder(
                                no,
                                ExpressConfirmCallback(ItemRemoveOwner(this@ExpressActivity, adapter, this))
                            )
                        }.show()
                    }
                }
                R.id.btn_print -> {
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    // Without a default Bluetooth adapter, the Bluetooth settings screen opens and
                    // nothing is printed.
                    if (bluetoothAdapter == null) {
                        // bluetooth is not supported
                        @Suppress("Deprecation") startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        return
                    }
                    (adapter.data[position] as? ExpressItemsModel)?.let { model ->
                        val outNo = if (model.type != 3) {
                            model.outNo
                        } else model.no
                        if (outNo.isNullOrEmpty()) {
                            showMessage("当前运单不存在")
                            return
                        }
                        printModels(arrayOf(model))
                    }

                }
                R.id.btn_show_logistics -> {
                    // What the logistics button does depends on the status ordinal. Ordinal 0
                    // confirms receipt of this one row, 1 and 2 open the editor for a result, 3
                    // and 4 open the route screen, and any other ordinal does nothing.
                    when (orderStatus.ordinal) {
                        0 -> {
                            (adapter.data[position] as? ExpressItemsModel)?.let {
                                // The result arrives in onOrderReceived, which removes the row.
                                presenter?.receiveOrder(it.no, arrayListOf(it))
                            }

                        }
                        1, 2 -> {
                            (adapter.data[position] as? ExpressItemsModel)?.let {
                                @Suppress("Deprecation") startActivityForResult(
                                    Intent(
                                        this@ExpressActivity,
                                        ExpressOrderEditActivity::class.java
                                    ).putExtra("model", it), 8979
                                )
                            }
                        }
                        3, 4 -> {
                            (adapter.data[position] as? ExpressItemsModel)?.let {
                                startActivity(
                                    Intent(
                                        this@ExpressActivity,
                                        ExpressRouteActivity::class.java
                                    ).putExtra("model", it)
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }
                R.id.iv_checkable -> {
                    btn_select_all?.let {
                        // Index 0 of data is the order header, so size - 1 is the waybill count,
                        // and at least one waybill is needed. In ordinals 1 and 2 only waybills
                        // with an outNo are selectable. For example, with a header, 3 waybills and
                        // 2 outNos, select-all shows as on when checkedCount == 2.
                        it.isSelected =
                            when (adapter.data.size - 1) {
                                in 1..Int.MAX_VALUE -> when (orderStatus.ordinal) {
                                    0 ->
                                        adapter.checkedCount == adapter.data.size - 1
                                    1, 2 ->
                                        adapter.checkedCount == outNoCount
                                    else -> false
                                }
                                else -> false
                            }
                    }

                    // isCheckable works as the row's checked flag. The action buttons are enabled
                    // when any row has it, and cancel is shown only while some row still has
                    // storeStatus 0.
                    val anyChecked = adapter.data.any { (it as? ExpressItemsModel)?.isCheckable == true }
                    btn_print?.isEnabled = anyChecked
                    btn_cancel?.isEnabled = anyChecked
                    btn_confirm?.isEnabled = anyChecked
                    btn_cancel?.visibility =
                        if (adapter.data.any { (it as? ExpressItemsModel)?.storeStatus == 0 }) View.VISIBLE else View.GONE
                }
                else -> {
                }
            }

        }
    }

    override fun onNotClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.tv_action -> updateSelectMode(selectMode.not())
            // Collects checked rows that have a no and joins them with commas, for example
            // "A1,B2". One receiveOrder call then covers all of them, and onOrderReceived later
            // removes the same rows.
            R.id.btn_confirm ->
                if ((adapter?.checkedCount ?: DEFAULT_VALUE) > DEFAULT_VALUE) {
                    val checkedItems = adapter?.data?.filterIsInstance<ExpressItemsModel>()
                        ?.filter { it.no.isNullOrEmpty().not() && it.isCheckable }
                    if (checkedItems.isNullOrEmpty()) return
                    val nos = StringBuilder()
                    checkedItems.forEach { model ->
                        if (nos.isEmpty()) nos.append(model.no) else nos.append(',').append(model.no)
                    }
                    presenter?.receiveOrder(nos.toString(), checkedItems)
                }
            R.id.btn_print ->
                if ((adapter?.checkedCount ?: DEFAULT_VALUE) > DEFAULT_VALUE) {
                    val checkedItems = adapter?.data?.filterIsInstance<ExpressItemsModel>()
                        ?.filter { it.isCheckable && (if (it.type != 3) it.outNo else it.no).isNullOrEmpty().not() }
                    if (checkedItems.isNullOrEmpty()) {
                        showMessage("请选择有物流单号的订单")
                        return
                    }
                    printModels(checkedItems.toTypedArray())
                }
            // Unlike confirm and print, this branch does not look at checkedCount. It gathers
            // checked rows whose storeStatus is not 1, and when none qualify it shows a message.
            R.id.btn_cancel -> {
                val models = adapter?.data?.filterIsInstance<ExpressItemsModel>()
                val cancelable = models?.filter {
                    it.isCheckable && it.storeStatus != 1
                }
                val ids = StringBuilder()
                if (!cancelable.isNullOrEmpty()) {
                    cancelable.forEach { model ->
                        if (ids.isEmpty()) ids.append(model.no) else ids.append(',').append(model.no)
                    }
                }
                if (ids.isEmpty()) {
                    showMessage("当前选中项均已入库，无法取消")
                    return
                }
                DialogFactory.getInstance().createConfirmDialog(this) { dialog ->
                    dialog.dismiss()
                    // The callback receives the cancelled rows so they can be handled together
                    // after the call.
                    presenter?.cancelOrder(
                        ids.toString(),
                        ExpressItemsAddCallback(ItemsAddOwner(this, cancelable))
                    )
                }.show()

            }
            R.id.btn_select_all -> {
                // Cleared first, so each branch below sets the count from scratch.
                adapter?.checkedCount = 0
                view?.apply {
                    isSelected = isSelected.not()
                    if (isSelected) {
                        adapter?.run {
                            data?.filterIsInstance<ExpressItemsModel>()?.let { items ->
                                items.forEach { item ->
                                    item.isCheckable = true
                                }
                                // In ordinals 1 and 2 every waybill is flagged, but the count is
                                // outNoCount. For example, 3 waybills with 2 outNos gives
                                // checkedCount 2, which matches the select-all rule in
                                // onItemClick.
                                checkedCount = when (orderStatus.ordinal) {
                                    0 -> items.size
                                    1, 2 -> outNoCount
                                    else -> items.size
                                }
                            }
                        }
                    } else {
                        adapter?.run {
                            data?.filterIsInstance<ExpressItemsModel>()?.let { items ->
                                items.forEach { item ->
                                    item.isCheckable = false
                                }
                                checkedCount = 0
                            }
                        }

                    }
                }
                // The flags were changed directly on the models, so the whole list is redrawn. The
                // button states are then recomputed the same way as after a single check.
                adapter?.notifyDataSetChanged()
                val anyChecked = adapter?.data?.any { (it as? ExpressItemsModel)?.isCheckable == true } == true
                btn_print?.isEnabled = anyChecked
                btn_cancel?.isEnabled = anyChecked
                btn_confirm?.isEnabled = anyChecked
                btn_cancel?.visibility =
                    if (adapter?.data?.any { (it as? ExpressItemsModel)?.storeStatus == 0 } == true) View.VISIBLE else View.GONE

            }
            else -> {
            }
        }
    }

    // Toggles the checkbox column and redraws only when it actually changes, then recomputes every
    // state that depends on the selection.
    fun updateSelectMode(select: Boolean) {
        selectMode = select
        adapter?.run {
            if (showCheckBox != select) {
                showCheckBox = select
                notifyDataSetChanged()
            }
        }
        btn_select_all?.let {
            // When adapter or data is null the size is taken as 0, so 0 - 1 = -1 and select-all
            // turns off.
            it.isSelected = when ((adapter?.data?.size ?: DEFAULT_VALUE) - 1) {
                in 1..Int.MAX_VALUE -> when (orderStatus.ordinal) {
                    0 ->
                        adapter?.run { checkedCount == (data?.size ?: DEFAULT_VALUE) - 1 } ?: false
                    1, 2 ->
                        adapter?.checkedCount == outNoCount
                    else -> false
                }
                else -> false
            }
        }

        val anyChecked = adapter?.data?.any { (it as? ExpressItemsModel)?.isCheckable == true }
        btn_print?.isEnabled = anyChecked ?: false
        btn_cancel?.isEnabled = anyChecked ?: false
        btn_confirm?.isEnabled = anyChecked ?: false
        btn_cancel?.visibility =
            if (adapter?.data?.any { (it as? ExpressItemsModel)?.storeStatus == 0 } == true) View.VISIBLE else View.GONE
        // Select mode shows the hint bar and relabels the toggle as cancel, and leaving it
        // restores the normal label.
        tv_action?.apply {
            setText(
                if (select) {
                    hint_bar_action?.visibility = View.VISIBLE
                    R.string.res_cancel
                } else {
                    hint_bar_action?.visibility = View.GONE
                    R.string.hint_logistics_action
                }
            )
        }
    }

    override fun onOrderReceived(success: Boolean, items: List<ExpressItemsModel>?) {
        if (success) {
            setResult(RESULT_OK)
            // Removes the received rows by model equality.
            items?.forEach { model ->
                adapter?.remove(model)
            }
            // When only the header row is left, nothing remains to act on, so the screen closes.
            if (adapter?.data?.size == 1) {
                finish()
                return
            }
            // Clears every check and counts the remaining waybill slots. For example, a header
            // with 3 waybills, 2 of them received, leaves count 1.
            val count = adapter?.data?.let { data ->
                val refs = data.filter { it == null || it is ExpressItemsModel }
                adapter?.checkedCount = 0
                refs.forEach { (it as? ExpressItemsModel)?.isCheckable = false }
                refs.size
            } ?: DEFAULT_VALUE
            orderItem?.count = count
            // Leaves select mode after the rows change. The count then decides whether a new fee
            // is fetched or the fee is set to zero.
            updateSelectMode(false)
            if (count != DEFAULT_VALUE) {
                refreshFee()
            } else {
                orderItem?.fee = "0.0"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onLogisticsLoaded(success: Boolean, items: MutableList<ExpressItemsModel>?) {
        if (success) {
            adapter?.run {
                // Rebuilds the list from scratch so the header stays at index 0 ahead of the
                // loaded waybills.
                data?.clear()
                data?.add(this@ExpressActivity.orderItem)
                items?.apply { if (isNotEmpty()) data?.addAll(this) }
            }
            // A null list gives 0.
            outNoCount = items?.filter { !it.outNo.isNullOrEmpty() }?.size ?: DEFAULT_VALUE
            adapter?.notifyDataSetChanged()
        }
    }


    override fun showStatistics(success: Boolean, statistics: StatisticsBean?) {
    }

    override fun onOrderCreated(success: Boolean) {

    }

    fun refreshFee() {
        // Counts null and ExpressItemsModel rows. Only the size of refs is used.
        val count = adapter?.run {
            val refs = ArrayList<ExpressItemsModel?>()
            if (!data.isNullOrEmpty()) {
                data.forEach {
                    if (it == null || it is ExpressItemsModel) {
                        refs.add(it as? ExpressItemsModel?)
                    }
                }
            }
            refs.size
        } ?: DEFAULT_VALUE
        orderItem?.count = count
        // Index 0 is the header row, which shows the updated count.
        adapter?.notifyItemChanged(DEFAULT_VALUE)
        // Asks for the fee by the order's bsId and status; on success the fee is replaced and the
        // list redrawn.
        presenter?.getAccount(orderItem?.bsId, orderStatus.status) { success, account ->
            if (success) {
                orderItem?.fee = account
                adapter?.notifyDataSetChanged()
            } else {
                // When the account request fails, accountSum is launched instead of
                // writing a fee.
                GlobalScope.launch(Dispatchers.IO) { accountSum() }
            }
        }
    }

    override fun onOrderLoaded(success: Boolean, model: OrderItemBean?) {

    }

    override fun onLoadMore() {
        // Ends paging at once, because every waybill is loaded in one go.
        adapter?.loadMoreModule?.loadMoreEnd()
    }

    val orderStatus: OrderStatus
        get() = statusLazy

    // An existing connection that is ready prints at once on the calling thread.
    fun printModels(models: Array<ExpressItemsModel>) {
        val connection = MyApplication.connection
        if (connection != null && connection.isReady) {
            print(connection, models)
        } else {
            // If createIfEnabled returns null, no picker is shown and nothing prints. Otherwise
            // picking a device shows loading and prints on the IO dispatcher through a PrintJob.
            BluetoothPickerDialog.createIfEnabled(this)?.run {
                onDeviceSelected = { name, address ->
                    showLoading()
                    GlobalScope.launch(Dispatchers.IO) { BluetoothPrintCoroutine(PrintJob(this@ExpressActivity, models), name, address)() }
                }
                show()
            }
        }

    }

    companion object {
        /**
         * Serves as the zero count, the missing-extra default, the change duration and the header
         * index.
         */
        const val DEFAULT_VALUE = 0
    }
}
