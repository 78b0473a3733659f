/*
 * Lists scanned express orders and submits them, either as a batch edit of existing orders (status
 * 0) or as a receive request (status 1). In the receive case, a header row holds the collection
 * point, the express company and the goods type. Codes from the start intent or the scanner are
 * handed to background coroutines, and cache and outNos are checked and trimmed when a row is
 * removed. Row taps open the stall search screen or selection dialogs filled by presenter
 * requests, and the adapter's address callback asks for a price. On confirm, buildSubmitParam
 * checks and signs the rows off the main thread, OrderPresenter sends the result, and a successful
 * onRequestDone closes the screen.
 */
package com.dorratia.senxiang.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.R
import com.dorratia.senxiang.adapter.ReceiveOrderAdapter
import app.order.adapter.SelectTextAdapter
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.CollectorBean
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.action.BaseOrderAction
import com.dorratia.senxiang.bean.action.OrderEditAction
import com.dorratia.senxiang.bean.action.OrderInputAction
import com.dorratia.senxiang.bean.action.OrderSelectAction
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import app.order.callback.BaseResultCallback
import app.address.ExpressInitIntentCoroutine
import app.address.ExpressPointOwner
import app.address.ExpressPointSelectCallback
import app.address.FreightPointSelectCallback
import app.address.OrderPriceCallback
import app.order.callback.OrderModifyCallback
import app.order.callback.OrderReceiveCallback
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.request.JsonParam
import com.dorratia.senxiang.request.OrderEditParam
import com.dorratia.senxiang.util.CommonUtils
import com.dorratia.senxiang.utils.AppUtils
import app.util.SpaceItemDecoration
import app.util.showToast
import app.ui.dialog.WeightSelectDialog
import app.view.contract.OrderStatisticsView
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_order_array.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.LinkedHashSet

/** 扫单申请揽件、编辑基础信息 */
class ExpressArrayActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView, OnItemClickListener {

    /**
     * 0 opens the screen for editing and 1 for receiving; the value picks the title, the header
     * row, the stall search map extra, the freight point query and which submit request is sent.
     */
    internal var status = 0
    internal var express: FreightPointBean? = null
    /**
     * Rows that may be removed; a tap on tv_remove only deletes an input row that is also found in
     * this list.
     */
    internal lateinit var cache: MutableList<BaseOrderAction>
    internal var adapter: ReceiveOrderAdapter? = null
    /**
     * Created once and then reused, so every successful category load appends to the same list.
     */
    internal var receiveAdapter: SelectTextAdapter? = null
    /**
     * Both dialogs are built on the first successful load and are only reshown after that.
     */
    private var receiveDialog: WeightSelectDialog? = null
    internal var logisticsAdapter: SelectTextAdapter? = null
    private var logisticsDialog: WeightSelectDialog? = null

    /**
     * outNo values of the current rows; the linked set keeps insertion order and holds each value
     * once.
     */
    val outNos = LinkedHashSet<String>()

    override fun createPresenter() = OrderPresenter(this, lifecycle)

    override fun layout_Id(): Int = R.layout.activity_order_array

    override fun initListener() {
        iv_back?.setOnClickListener(this)
        iv_scan?.setOnClickListener(this)
        btn_confirm?.setOnClickListener(this)

        recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The adapter is also a Runnable that may be posted on the list; when the user
                // starts dragging, any pending post is cancelled and it runs at once instead.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter?.let { recyclerView.removeCallbacks(it) }
                    adapter?.run()
                }
            }
        })
        adapter?.setOnItemClickListener(this)
    }

    override fun initViews() {
        cache = ArrayList()
        status = intent.getIntExtra("status", status)
        // Codes passed in by start are processed by ExpressInitIntentCoroutine on the IO
        // dispatcher in GlobalScope, which is not bound to the activity lifecycle.
        intent.getStringArrayExtra("codes_result")?.let { codes ->
            GlobalScope.launch(Dispatchers.IO) { ExpressInitIntentCoroutine(this@ExpressArrayActivity, codes)() }
        }
        adapter = ReceiveOrderAdapter()

        // Only receive mode adds the OrderSelectAction header as row 0, which loadOrderPrice
        // reads, and only that mode sets up price lookups.
        if (status == 0) {
            tv_title?.setText(R.string.hint_receiving_order_edit)
        } else if (status == 1) {
            tv_title?.setText(R.string.hint_receiving_order_obtain)
            adapter?.addData(OrderSelectAction())
            adapter?.addressCallback = this::loadOrderPrice
        }

        iv_scan?.visibility = View.VISIBLE

        recycler?.layoutManager = LinearLayoutManager(this)
        recycler?.addItemDecoration(
            SpaceItemDecoration(CommonUtils.dp2px(this, 15))
        )
        // With a zero change duration, notifyItemChanged redraws a row without a visible change
        // animation.
        recycler?.itemAnimator?.changeDuration = 0
        recycler?.adapter = adapter

    }

    /** 根据快递公司和目的地获取订单价格 */
    private fun loadOrderPrice(adapter: ReceiveOrderAdapter, item: OrderInputAction, position: Int) {
        // If row 0 is not an OrderSelectAction, the call does nothing.
        val select = adapter.data[0]
        if (select is OrderSelectAction) {
            if (select.express?.code.isNullOrEmpty()) {
                showToast("没有选择快递公司，无法获取订单价格")
            } else if (select.express?.code.isNullOrEmpty() || item.cityCode.isNullOrEmpty()) {
                showToast("没有选择目的地，无法获取订单价格")
            } else {
                // The price is requested with the chosen stall's bsId and marketId, the row's city
                // and weight, and the express code; OrderPriceCallback gets success true only when
                // a non-null price comes back.
                presenter?.getRealPrice(
                    select.collections?.bsId?.toString(),
                    select.collections?.marketId?.toString(),
                    item.cityCode,
                    select.express?.code,
                    item.weight
                ) { price: String? -> OrderPriceCallback(item, adapter, position)(price != null, price) }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 61731 is the request code used when SearchStallActivity is opened from the header row.
        // The picked CollectorBean, or null if the extra is missing or of another type, replaces
        // the header's collections, and only that row is redrawn.
        if (requestCode == 61731 && resultCode == Activity.RESULT_OK) {
            val collector =
                data?.getParcelableExtra<Parcelable>("result_model") as? CollectorBean
            adapter?.let { adapter ->
                val index = adapter.data.indexOfFirst { it is OrderSelectAction }

                if (index != -1) {
                    (adapter.data[index] as OrderSelectAction).collections = collector
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any run of the adapter that is still posted, so it cannot fire after the screen
        // is gone.
        adapter?.let { recycler?.removeCallbacks(it) }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter !is ReceiveOrderAdapter) return

        when (view.id) {
            R.id.tv_remove -> {
                val action = adapter.data[position]
                if (action is OrderInputAction) {
                    // The row and its outNo are dropped only if the action was in cache; otherwise
                    // the tap is ignored.
                    if (cache.remove(action)) {
                        outNos.remove(action.outNo)
                        adapter.removeAt(position)
                    }
                }
            }
            R.id.bar_number -> {
                val action = adapter.data[position]
                if (action is OrderSelectAction) {
                    // Opens the stall search to pick a collection point; the answer comes back
                    // through onActivityResult.
                    val intent = Intent(this, SearchStallActivity::class.java)
                    intent.putExtra("type", 0)
                    intent.putExtra("id", null as String?)
                    intent.putExtra("map", if (status == 1) 3 else 0)
                    startActivityForResult(intent, 61731)
                }
            }
            R.id.bar_article -> {
                // The button stays disabled while categories load, which blocks repeat requests;
                // the callback enables it again whether or not the load worked.
                view.isEnabled = false
                val dialog = receiveDialog
                // The first tap builds the dialog from presenter.helper.categoryList. The dialog
                // is cached only after a successful load, so a failed load is tried again on the
                // next tap.
                if (dialog == null) {
                    val presenter = presenter as OrderPresenter?
                    if (presenter != null) {
                        val callback = { success: Boolean, list: List<FreightPointBean>? ->
                            view.isEnabled = true
                            if (success) {
                                val selectDialog = WeightSelectDialog.newInstance(this)
                                if (receiveAdapter == null) {
                                    receiveAdapter = SelectTextAdapter()
                                }
                                // When items are present, the first one is preselected before they
                                // are appended.
                                if (!list.isNullOrEmpty()) {
                                    receiveAdapter?.setSelectedPosition(0)
                                    receiveAdapter?.addData(list)
                                }
                                selectDialog.confirmListener = FreightPointSelectCallback(selectDialog, ExpressPointOwner(this, adapter))
                                selectDialog.remark = ""
                                selectDialog.remarkView?.text = ""
                                selectDialog.setRecyclerAdapter(receiveAdapter)
                                receiveDialog = selectDialog
                                receiveDialog?.show()
                            }
                        }
                        // The untyped result is cast to a list of FreightPointBean before it
                        // reaches the local callback.
                        presenter.subscribe(
                            presenter.helper.categoryList,
                            BaseResultCallback(presenter, { ok, result -> callback(ok, result as List<FreightPointBean>?) }, presenter.view?.getViewContext())
                        )
                    }
                } else {
                    dialog.show()
                    view.isEnabled = true
                }
            }
            R.id.bar_logistics_type -> {
                val dialog = logisticsDialog
                // Freight points are queried with 1 in receive mode and 0 otherwise. On success
                // the dialog is built once and reshown later; a failure leaves it null, so the
                // next tap asks again.
                if (dialog == null) {
                    presenter?.loadFreightPoints(
                        if (status == 1) 1 else 0
                    ) { success: Boolean, list: List<FreightPointBean>? ->
                        if (success) {
                            val selectDialog = WeightSelectDialog.newInstance(this)
                            logisticsAdapter = SelectTextAdapter()
                            logisticsAdapter?.setList(list)
                            selectDialog.confirmListener = ExpressPointSelectCallback(selectDialog, ExpressPointOwner(this, adapter))
                            selectDialog.remark = ""
                            selectDialog.remarkView?.text = ""
                            selectDialog.setRecyclerAdapter(logisticsAdapter)
                            logisticsDialog = selectDialog
                            logisticsDialog?.show()
                        }
                    }
                } else {
                    dialog.show()
                }
            }

            else -> {}
        }
    }

    override fun onNotClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.iv_scan -> {
                CaptureActivity.startFromActivity(this, true)
                // The scanner reports through this static hook, which ScanResultCallback clears
                // after its first result.
                CaptureActivity.resultCallback = ScanResultCallback(this)
            }
            R.id.btn_confirm -> {
                // Runs the adapter's pending work before its rows are read for submission.
                adapter?.run()
                adapter?.data?.let { list ->
                    showLoading()
                    // buildSubmitParam always calls back with null at the end, and before that
                    // with a map only when the checks pass. The loading view is therefore
                    // dismissed on each call, and only a non-empty map is submitted.
                    buildSubmitParam(status, list) { map ->
                        dismissLoading()
                        if (!map.isNullOrEmpty()) {
                            val presenter = presenter as OrderPresenter?

                            if (status == 0) {
                                presenter?.let {
                                    it.subscribe(
                                        it.helper.updateOrderArray(map),
                                        OrderModifyCallback(it, it.view?.getViewContext())
                                    )
                                }
                            } else {
                                presenter?.let {
                                    it.subscribe(
                                        it.helper.scanCodeToReceive(map),
                                        OrderReceiveCallback(it, it.view?.getViewContext())
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * OrderStatisticsView requires these methods; this screen leaves their bodies empty.
     */
    override fun onOrderLoaded(success: Boolean, data: OrderItemBean?) {

    }
    /**
     * Closes the screen on a successful result; on failure it stays open with its rows kept.
     */
    override fun onRequestDone(success: Boolean) {
        if (success) {
            finish()
        }
    }

    override fun loadOrders(isLoading: Boolean) {

    }

    override fun onOrderCreated(success: Boolean) {

    }

    override fun showStatistics(success: Boolean, data: StatisticsBean?) {

    }

    override fun onStatisticsItemLoaded(success: Boolean, data: StatisticsItemBean?) {

    }

    override fun showFreightPoints(
        success: Boolean,
        list: MutableList<FreightPointBean>?
    ) {
    }

    override fun onOrderReceived(
        success: Boolean,
        list: List<ExpressItemsModel>?
    ) {
    }

    override fun onLogisticsLoaded(
        success: Boolean,
        list: MutableList<ExpressItemsModel>?
    ) {
    }

    override fun showRecords(success: Boolean, data: BaseRecords<DeliveryBean>?) {
    }

    override fun onEditResult(
        success: Boolean,
        data: OrderEditParam
    ) {
    }

    override fun onCollectorAddressListResult(
        success: Boolean,
        labels: List<StallLabelModel>?,
        data: SparseArray<List<StallContentModel>>?
    ) {
    }

    companion object {

        /**
         * Opens the screen in the given mode (0 edit, 1 receive) with the scanned codes that
         * initViews passes to ExpressInitIntentCoroutine.
         */
        fun start(context: Context, mode: Int, codes: Array<String>) {
            val intent = Intent(context, ExpressArrayActivity::class.java)
            intent.putExtra("codes_result", codes)
            intent.putExtra("status", mode)
            context.startActivity(intent)
        }

        /** 在后台校验并生成提交参数，结果在主线程回调，最后总会再回调一次 null */
        fun buildSubmitParam(
            mode: Int,
            list: List<*>,
            callback: (Map<String, Any>?) -> Unit
        ) {
            // All checks and JSON work run on the IO dispatcher; toasts and callbacks switch to
            // Main.
            GlobalScope.launch(Dispatchers.IO) {
                if (mode == 0) {
                    // Edit mode keeps only OrderEditAction rows that have an outNo. If any of them
                    // has no weight, a toast blocks the whole batch.
                    val actions = list.filterIsInstance<OrderEditAction>()
                        .filter { !it.outNo.isNullOrEmpty() }
                    if (actions.any { it.weight.isNullOrEmpty() }) {
                        withContext(Dispatchers.Main) {
                            MyApplication.instance?.let { AppUtils.showToast(
                                it,
                                "请将所有重量输入完整"
                            )     }
                        }
                    } else if (actions.isNotEmpty()) {
                        // The rows are serialised into a JsonParam. The callback receives the map
                        // returned by the second CommonUtils.sign call, which is made after
                        // param.sign is set. An empty filtered list sends no map.
                        val json = AppUtils.gson.toJson(actions)
                        val param = JsonParam(json)
                        param.sign = CommonUtils.sign(param)
                        val map = CommonUtils.sign(param)
                        withContext(Dispatchers.Main) { callback(map) }
                    }
                } else if (mode == 1) {
                    // Receive mode checks the first OrderSelectAction header, then each
                    // OrderInputAction in order.
                    val actions = list.filterIsInstance<OrderSelectAction>()
                    if (actions.isNotEmpty()) {
                        val action = actions[0]
                        if (action.onSubmitInputCheck()) {
                            val items = list.filterIsInstance<OrderInputAction>()
                            var checked = true
                            for (k in 0 until items.size) {
                                val item = items[k]
                                if (item.onSubmitInputCheck()) continue
                                // The first failing row stops the loop and its 1-based position is
                                // shown, so a failure on items[2] shows 3.
                                withContext(Dispatchers.Main) {
                                    MyApplication.instance?.let { AppUtils.showToast(it, "${k + 1}") }
                                }
                                checked = false
                                break
                            }

                            if (checked) {
                                // The request body carries the header's gate, goods type and
                                // express company ids, plus all input rows as one JSON string in
                                // orderDetailList.
                                val param = object : BaseParam() {
                                    val gateId: String? = action.collections?.putId
                                    val goodsTypeId: String? = action.data?.point?.id
                                    val deliveryCompanyId: String? = action.express?.id
                                    val orderDetailList: String = Gson().toJson(items)
                                }
                                param.sign = CommonUtils.sign(param)
                                val map = CommonUtils.sign(param)
                                withContext(Dispatchers.Main) { callback(map) }
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                MyApplication.instance?.let {
                                    AppUtils.showToast(it, "${if (action.collections == null) "" else ""}")
                                }
                            }
                        }
                    }
                }
                // Reached on every path, including after a map was sent and for modes other than 0
                // and 1, so callers always get a final null.
                withContext(Dispatchers.Main) { callback(null) }
            }
        }
    }
}
