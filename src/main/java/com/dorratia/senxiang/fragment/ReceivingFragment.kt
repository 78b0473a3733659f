/*
 * Shows a paged, filterable list of orders and reloads it whenever a filter changes. The filter
 * state lives in fields: orderStatus, orderType, gateId, deliveryCode, startTime, endTime and
 * weight. These are changed by the status tabs, three lazily built popups and activity results,
 * and buildOrderParam reads them all again for each request sent through the OrderPresenter.
 * Results come back through onOrderLoaded, which fills the adapter, sets the load-more state and
 * stops the refresh spinner. Every view lookup goes through findCachedView, whose cache is cleared
 * in onDestroyView.
 */
package com.dorratia.senxiang.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dorratia.senxiang.util.CommonUtils
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

import app.order.adapter.FreightPointAdapter
import app.order.adapter.OrderItemsAdapter
import app.base.PresenterFragment
import app.order.callback.LoginTokenCallback
import app.view.contract.OrderStatisticsView
import app.express.core.listener.KeywordWatcher
import app.address.ui.ReceivingEditorActionListener
import app.address.ui.ReceivingLayoutListener
import app.util.UserConfig
import app.util.DateUtils
import app.util.SpaceItemDecoration

import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.R
import com.dorratia.senxiang.activity.CaptureActivity
import com.dorratia.senxiang.activity.ExpressActivity
import com.dorratia.senxiang.activity.ExpressArrayActivity
import com.dorratia.senxiang.activity.ExpressOrderCreateActivity
import com.dorratia.senxiang.activity.SearchStallActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.ExpressType
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.OrderItemsModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.request.OrderArrayParam
import com.dorratia.senxiang.request.OrderEditParam
import com.dorratia.senxiang.tools.popup.ArrayPopupWindow
import com.dorratia.senxiang.tools.popup.ScreenPopupWindow

import java.util.ArrayList
import java.util.HashMap

import razerdp.basepopup.BasePopupWindow

/**
 * The fragment itself is the click listener of each wired view, and onViewClick dispatches by view
 * id. Of the OrderStatisticsView callbacks, only onOrderLoaded does any work.
 */
class ReceivingFragment : PresenterFragment<BaseLifecyclePresenter<*>>(), Handler.Callback, OrderStatisticsView, OnLoadMoreListener,
    OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_receiving
    }

    /**
     * 订单状态
     */
    var orderStatus = 0

    /**
     * Set from the SearchStallActivity result for request 61731, and cleared when that result
     * cannot be parsed. It is sent back to that activity as the "id" extra and added to each order
     * request by buildOrderParam.
     */
    var gateId: String? = null

    /**
     * Code of the item picked in the second screen popup. It is reset to null by that popup's
     * reset action and copied as is into each request, null included.
     */
    var deliveryCode: String? = null

    /**
     * 结束时间
     */
    var endTime: String? = null

    /**
     * 开始时间
     */
    var startTime: String? = null

    /**
     * 重量
     */
    var weight: String? = null

    /**
     * Created in initView before it is attached to the recycler. onOrderLoaded replaces its data
     * on each successful load.
     */
    var orderAdapter: OrderItemsAdapter? = null
    val TAG: String = "ReceivingFragment"
    /**
     * The empty string means "never chosen", and buildOrderParam then leaves the request's own
     * orderType untouched. The first popup sets it to "0" on reset, or to the chosen item's id.
     */
    var orderType: String = ""

    /**
     * Messages are delivered to handleMessage, the callback passed here. The only message acted on
     * is what == 233, which reloads the orders.
     */
    val handler = Handler(this)

    /**
     * Wires every view, then clicks the first status tab so that the first status is selected
     * through the normal click path.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        findCachedView(R.id.view_status)?.let { status ->
            DateUtils.setStatusBarHeight(status);
        }

        // Ordinal 2 shows the city bar and ordinal 1 shows the express bar. Any other ordinal
        // leaves both bars as the layout defines them.
        when (UserConfig.getExpressType().ordinal) {
            2 -> {
                findCachedView(R.id.bar_city)?.visibility = View.VISIBLE
                findCachedView(R.id.bar_express)?.visibility = View.GONE
            }
            1 -> {
                findCachedView(R.id.bar_city)?.visibility = View.GONE
                findCachedView(R.id.bar_express)?.visibility = View.VISIBLE
            }
        }

        // The tab arrays must be filled before their texts and listeners are set below. Array slot
        // i is the on-screen tab i+1, and onViewClick uses the same mapping.
        screenTabs[0] = findCachedView(R.id.tv_screen_index_1) as TextView?
        screenTabs[1] = findCachedView(R.id.tv_screen_index_2) as TextView?
        screenTabs[2] = findCachedView(R.id.tv_screen_index_3) as TextView?

        statusTabs[0] = findCachedView(R.id.tv_order_status_index_1) as TextView?
        statusTabs[1] = findCachedView(R.id.tv_order_status_index_2) as TextView?
        statusTabs[2] = findCachedView(R.id.tv_order_status_index_3) as TextView?
        statusTabs[3] = findCachedView(R.id.tv_order_status_index_4) as TextView?
        statusTabs[4] = findCachedView(R.id.tv_order_status_index_5) as TextView?
        statusTabs[5] = findCachedView(R.id.tv_order_status_index_6) as TextView?

        /**
         * 设置文本
         */
        statusIds = resources.getIntArray(R.array.order_status_Index)

        // screen_express_array can hold at most three entries, because a fourth index would run
        // past screenTabs and throw.
        val screenTexts = resources.getStringArray(R.array.screen_express_array)
        screenTexts.forEachIndexed { index, text ->
            screenTabs[index]?.text = text
        }

        // order_status_String can hold at most six entries, the size of statusTabs. A shorter
        // array leaves the remaining tabs with their layout text.
        val statusTexts = resources.getStringArray(R.array.order_status_String)
        statusTexts.forEachIndexed { index, text ->
            statusTabs[index]?.text = text
        }

        // Without an attached context, the refresh spinner keeps its default colours.
        context?.let {
            (findCachedView(R.id.refresh) as SwipeRefreshLayout?)
                ?.setColorSchemeColors(ContextCompat.getColor(it, R.color.base_theme_red))
        }

        orderAdapter = OrderItemsAdapter()

        // Sets up the recycler with a vertical linear layout and spacing of 15 dp converted to
        // pixels between items.
        findCachedView(R.id.recycler)?.let {
            //列表设置
            (it as RecyclerView).layoutManager = LinearLayoutManager(context)

            //设置item之间的间隔
            it.addItemDecoration(SpaceItemDecoration(CommonUtils.dp2px(MyApplication.instance, 15)))
            it.adapter = orderAdapter
        }

        //监听搜索事件
        val textWatcher = KeywordWatcher(this)
        findCachedView(R.id.tv_order_obtain)?.viewTreeObserver?.addOnGlobalLayoutListener(
            ReceivingLayoutListener(
                this
            )
        )

        (findCachedView(R.id.edt_keyword) as EditText?)?.addTextChangedListener(textWatcher);

        (findCachedView(R.id.edt_keyword) as EditText?)
            ?.setOnEditorActionListener(
                ReceivingEditorActionListener(
                    this
                )
            )

        (findCachedView(R.id.iv_qrcode) as ImageView?)?.setOnClickListener(this)

        (findCachedView(R.id.tv_order_edit) as TextView?)?.setOnClickListener(this)

        (findCachedView(R.id.tv_order_obtain) as TextView?)?.setOnClickListener(this)

        (findCachedView(R.id.tv_created_order) as TextView?)?.setOnClickListener(this)

        (findCachedView(R.id.tv_screen_index_4) as TextView?)?.setOnClickListener(this)

        // Every status tab is routed to onViewClick, which turns a tab into selectStatus with that
        // tab's index.
        statusTabs.forEach {
            it?.setOnClickListener(this)
        }

        screenTabs.forEach {
            it?.setOnClickListener(this)
        }

        (findCachedView(R.id.refresh) as SwipeRefreshLayout?)?.setOnRefreshListener(this)
        // Item taps open ExpressActivity through onItemClick, and reaching the end of the list
        // calls onLoadMore.
        orderAdapter?.setOnItemClickListener(this)
        orderAdapter?.loadMoreModule?.setOnLoadMoreListener(this)

        (findCachedView(R.id.tv_order_status_index_1) as TextView?)?.performClick()
    }

    /**
     * Filled in initView from order_status_Index. Tab index i selects status statusIds[i], so this
     * array must have at least as many entries as the tabs that can be clicked.
     */
    lateinit var statusIds: IntArray

    /**
     * Slot 0 holds the order type list, slot 1 the delivery point list and slot 2 the date and
     * weight screen. Each popup is built on its first click and reused afterwards, so its choices
     * stay as they were.
     */
    val popupWindows: Array<BasePopupWindow?> = arrayOfNulls(3)

    /**
     * Six status tabs. Only the selected one has isSelected set to true.
     */
    val statusTabs: Array<TextView?> = arrayOfNulls(6)

    val screenTabs: Array<TextView?> = arrayOfNulls(3)

    override fun onViewClick(v: View?) {
        when (v?.id) {
            R.id.tv_order_status_index_1 -> {
                selectStatus(0)
            }
            R.id.tv_order_status_index_2 -> {
                selectStatus(1)
            }
            R.id.tv_order_status_index_3 -> {
                selectStatus(2)
            }
            R.id.tv_order_status_index_4 -> {
                selectStatus(3)
            }
            R.id.tv_order_status_index_5 -> {
                selectStatus(4)
            }
            R.id.tv_order_status_index_6 -> {
                selectStatus(5)
            }
            // The order type popup has fixed items with ids "1" and "2", plus "3" only when the
            // express type ordinal is 2. Reset clears the highlight and sets orderType to "0"
            // without reloading. Confirm copies the chosen id and reloads.
            R.id.tv_screen_index_1 -> {
                var windows = popupWindows[0]
                if (windows == null) {
                    context?.let { _context ->
                        popupWindows[0] = ArrayPopupWindow.newInstance(_context).apply {
                            val adapter = FreightPointAdapter()
                            val data: MutableList<FreightPointBean> = ArrayList()
                            data.add(
                                FreightPointBean(
                                    "1",
                                    ""
                                )
                            );
                            data.add(
                                FreightPointBean(
                                    "2",
                                    ""
                                )
                            );

                            if (UserConfig.getExpressType().ordinal == 2) {
                                data.add(
                                    FreightPointBean(
                                        "3",
                                        ""
                                    )
                                );
                            }
                            adapter.setList(data);
                            setAdapter(adapter)
                            resultCallback = { basePopupWindow, isReset ->
                                if (isReset) {
                                    listAdapter?.apply {
                                        selectedPosition = -1
                                    }
                                    orderType = "0"
                                } else {
                                    listAdapter?.apply {
                                        val selectedPosition = this.selectedPosition
                                        val items = this.data
                                        // With nothing chosen (position -1), orderType keeps its
                                        // previous value. Choosing the second row (position 1)
                                        // sets orderType to "2".
                                        if (selectedPosition >= 0 && selectedPosition < items.size) {
                                            orderType = items[selectedPosition]?.id ?: "0"
                                        }
                                    }

                                    (presenter as OrderPresenter?)?.reloadArrayOrders(buildOrderParam())
                                }

                                basePopupWindow.dismiss()
                            }
                        }
                        // The popup was just stored in slot 0, so it is read back to be shown. If
                        // there was no context, nothing is built or shown.
                        windows = popupWindows[0]
                        windows?.showPopupWindow(v)
                    }
                } else {
                    windows.showPopupWindow(v)
                }
            }
            // The delivery point popup is built only after loadFreightPoints succeeds, from the
            // list it returns. On failure nothing is shown and slot 1 stays null, so the next
            // click asks again.
            R.id.tv_screen_index_2 -> {
                var windows = popupWindows[1]
                if (windows == null) {
                    (presenter as OrderPresenter?)?.loadFreightPoints { success, list ->
                        if (success) {
                            context?.let { _context ->
                                popupWindows[1] = ArrayPopupWindow.newInstance(_context).apply {
                                    val adapter = FreightPointAdapter()
                                    list?.apply {
                                        adapter.addData(this)
                                    }
                                    setAdapter(adapter)
                                    resultCallback = { popup, isReset ->
                                        if (isReset) {
                                            listAdapter?.apply {
                                                selectedPosition = -1
                                            }
                                            deliveryCode = null
                                        } else {
                                            // The index is checked against the same list the
                                            // adapter was filled from. Out-of-range positions keep
                                            // the previous deliveryCode, but the orders still
                                            // reload.
                                            val position = listAdapter?.selectedPosition ?: -1
                                            if (list != null && position >= 0 && position < list.size) {
                                                deliveryCode = list[position].code
                                            }
                                            (presenter as OrderPresenter?)?.reloadArrayOrders(buildOrderParam())
                                        }
                                        popup.dismiss()
                                    }
                                }
                                popupWindows[1]?.showPopupWindow(v)
                            }
                        }
                    }

                } else {
                    windows.showPopupWindow(v)
                }

            }
            // The date and weight screen ignores the reset flag, so every result copies its start
            // date, end date and the seek bar progress, then reloads. Progress 5 becomes weight
            // "5", and a missing seek bar gives a null weight.
            R.id.tv_screen_index_3 -> {
                var windows = popupWindows[2]

                if (windows == null) {
                    context?.let {
                        popupWindows[2] = ScreenPopupWindow(it).apply {
                            resultCallback = { popup, _ ->
                                popup.dismiss()
                                endTime = this.endDate
                                startTime = this.startDate
                                val progress: SeekBar? = this.findViewById<SeekBar>(R.id.progress)

                                weight = progress?.progress?.toString()

                                (presenter as OrderPresenter?)?.reloadArrayOrders(buildOrderParam())
                            }
                        }
                        windows = popupWindows[2]
                        windows?.showPopupWindow(v)
                    }
                } else {
                    windows.showPopupWindow(v)
                }
            }
            // Starts scanning, then installs a one-shot result callback that opens
            // ExpressArrayActivity in mode 1 with the scanned data. The callback clears itself and
            // returns true. It is a shared static field, and onDestroy also clears it.
            R.id.tv_order_obtain -> CaptureActivity.startFromFragment(
                this@ReceivingFragment,
                true
            ).apply {
                CaptureActivity.resultCallback = { _, data ->
                    context?.apply {
                        ExpressArrayActivity.start(this, 1, data)
                    }

                    CaptureActivity.resultCallback = null
                    true
                }
            }
            // Same scan flow as tv_order_obtain, except ExpressArrayActivity is opened in mode 0.
            R.id.tv_order_edit -> {
                CaptureActivity.startFromFragment(this@ReceivingFragment, true).apply {
                    CaptureActivity.resultCallback = { _, data ->
                        context?.apply {
                            ExpressArrayActivity.start(this, 0, data)
                        }
                        CaptureActivity.resultCallback = null
                        true
                    }
                }
            }
            // Request code 16675 is handled in onActivityResult, where RESULT_OK triggers a
            // refresh.
            R.id.tv_created_order -> {

                val intent = Intent(context, ExpressOrderCreateActivity::class.java)
                startActivityForResult(intent, 16675)
            }
            R.id.iv_qrcode -> {
                CaptureActivity.startFromFragment(this@ReceivingFragment, true)
            }
            // The type extra is 1 when the express type is CITY and 0 otherwise. The current
            // gateId is sent as "id", and the result comes back under request 61731.
            R.id.tv_screen_index_4 -> {
                var type = 0;

                if (ExpressType.CITY === UserConfig.getExpressType()) {
                    type = 1;
                }

                val intent = Intent(context, SearchStallActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("id", gateId)
                intent.putExtra("map", 0)
                startActivityForResult(intent, 61731)
            }
        }
    }

    /**
     * Builds the OrderPresenter bound to this lifecycle and starts an auto-login at once. A
     * BaseParam is signed over its own fields, the signed value is passed to onAutoLogin, and the
     * resulting observable is subscribed with a LoginTokenCallback.
     */
    override fun createPresenter(): BaseLifecyclePresenter<*> {
        val presenter =  OrderPresenter(this, lifecycle)

        val baseParam = BaseParam().apply {
            sign = CommonUtils.sign(this)
        }

        val observable = presenter.helper.onAutoLogin(
            CommonUtils.sign(baseParam) as Map<String, Any>?
        )
        presenter.subscribe2(
            observable,
            LoginTokenCallback(
                presenter,
                presenter.view?.getViewContext()
            )
        )

        return presenter
    }

    /**
     * 订单请求参数
     */
    fun buildOrderParam(): OrderArrayParam {
      // The anonymous subclass adds a gateId field, captured from the fragment when the object is
      // created. This carries the gate filter without a matching property on OrderArrayParam.
      return  object : OrderArrayParam() {
            val gateId: String? = this@ReceivingFragment.gateId
        }.apply {
            status = orderStatus

            // Null when the keyword view cannot be found, otherwise the current text, which may be
            // empty.
            search = findCachedView(R.id.edt_keyword)?.let { keywordView ->
                (keywordView as EditText).text?.toString()
            }

            // Only the empty string is skipped. A null weight therefore is copied and overrides
            // the request's default, while orderType, which is never null, is copied once chosen.
            if ("" != this@ReceivingFragment.orderType) {
                this.orderType = this@ReceivingFragment.orderType
            }

            //重量
            if ("" != this@ReceivingFragment.weight) {
                this.weight = this@ReceivingFragment.weight
            }

            // An empty or null endTime becomes today formatted as yyyy-MM-dd. An empty or null
            // startTime becomes the empty string, so a request without chosen dates ends today and
            // has no start.
            this.endTime =
                if (TextUtils.isEmpty(this@ReceivingFragment.endTime)) DateUtils.formatDate(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                ) + "" else this@ReceivingFragment.endTime + ""

            this.startTime = if (TextUtils.isEmpty(this@ReceivingFragment.startTime))
                "" else this@ReceivingFragment.startTime + ""

            this.deliveryCode = this@ReceivingFragment.deliveryCode

            // The signature is computed last, from the finished object, so it covers every field
            // set above.
            sign = CommonUtils.sign(this)
        }

    }

    /**
     * Marks only the tapped tab as selected, then reloads only when the mapped status differs from
     * the current one. Tapping the tab that is already selected changes nothing. If statusIds[0]
     * equals the initial orderStatus of 0, the click made by initView loads nothing. The index is
     * bounds-checked for statusTabs but not for statusIds.
     */
    fun selectStatus(index: Int) {
        statusTabs.forEach {
            it?.isSelected = false
        }

        if (index >= 0 && index < statusTabs.size) {
            statusTabs[index]?.isSelected = true
        }

        if (::statusIds.isInitialized) {
            val statusId = statusIds[index]
            if (orderStatus != statusId) {
                orderStatus = statusId
                (presenter as OrderPresenter?)?.reloadArrayOrders(buildOrderParam())
            }
        }
    }

    /**
     * Returns true for every message, so each one counts as handled whatever its what value.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 233) {
            (presenter as OrderPresenter?)?.reloadArrayOrders(buildOrderParam())
        }
        return true
    }

    /**
     * Activity  retuest code 请求码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 16675 is the create-order screen and 8979 the order detail screen. Only RESULT_OK
            // refreshes the list.
            16675, 8979 -> {
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh()
                }
            }

            // A parsed result sets gateId, and a null parse clears it. The list is refreshed in
            // both cases, whatever the result code.
            61731 -> {
                SearchStallActivity.parseCollectorResult(
                    resultCode,
                    data
                )?.apply {
                    this@ReceivingFragment.gateId = this.gateId.toString()
                } ?: apply {
                    gateId = null;
                }
                onRefresh()
            }


            else -> {
                // Of the remaining codes, only IntentIntegrator.REQUEST_CODE is parsed as a scan.
                // Any other code leaves result null and does nothing.
                if (data != null) {
                    var result: IntentResult? = null

                    when (requestCode) {
                        IntentIntegrator.REQUEST_CODE -> {
                            result = IntentIntegrator.parseActivityResult(
                                requestCode,
                                resultCode,
                                data
                            )
                        }
                    }

                    if (result != null) {
                        var contents = result.contents;

                        // A non-empty scan replaces the keyword field's text: it is cleared first,
                        // then set to the scanned contents.
                        if (!TextUtils.isEmpty(contents) && contents.length > 0) {
                            //记录扫描的内容
                            (findCachedView(R.id.edt_keyword) as EditText?)?.setText("")
                            (findCachedView(R.id.edt_keyword) as EditText?)?.setText(result.contents)
                        }
                    }
                }
            }
        }

    }

    /**
     * The static scan callback is cleared so it no longer refers to this fragment, and every
     * message still queued on handler is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        CaptureActivity.resultCallback = null
        handler.removeMessages(233)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The cache holds views of the destroyed hierarchy. Clearing it makes the next lookups search
     * the new view tree instead of returning stale views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Opens the order detail screen with the current status and the tapped model, under request
     * 8979, so RESULT_OK there refreshes the list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (adapter) {
            is OrderItemsAdapter -> {
                val model: OrderItemsModel? = adapter.data[position]
                val intent = Intent(context, ExpressActivity::class.java)
                intent.putExtra("status", orderStatus)
                if (model != null) {
                    intent.putExtra("model", model)
                }
                startActivityForResult(intent, 8979)
            }
        }
    }

    /**
     * The presenter's pageIndex is incremented before the call, so a next page of 1 asks for page
     * 2 with the current filters.
     */
    override fun onLoadMore() {
        (presenter as OrderPresenter?)?.apply {
            var orderParam = buildOrderParam()

            loadArrayOrders(++pageIndex, orderParam)
        }
    }

    /**
     * 刷新订单列表
     */
    override fun loadOrders(onRefresh: Boolean) {
        (presenter as OrderPresenter?)?.reloadArrayOrders(buildOrderParam())
    }

    override fun onRequestDone(enable: Boolean) {
    }

    override fun onEditResult(success: Boolean, param: OrderEditParam) {
    }

    /**
     * On success, the adapter's data is cleared and replaced by this list. A page of exactly 10
     * items marks loading complete so more can follow. Any other non-empty size, such as 7, marks
     * the end. An empty or missing list only refreshes the display and leaves the load-more state
     * alone.
     */
    override fun onOrderLoaded(state: Boolean, data: OrderItemBean?) {
        if (state) {
            orderAdapter?.data?.clear()
            if (data == null || data.list == null || data.list.size < 1) {
                orderAdapter?.notifyDataSetChanged()
            } else {
                orderAdapter?.addData(data.list)

                val list = data.list
                if (list != null && list.size == 10) {
                    orderAdapter?.loadMoreModule?.apply {
                        loadMoreComplete()
                    }
                } else {
                    orderAdapter?.loadMoreModule?.apply {
                        loadMoreEnd()
                    }
                }
            }

            // Shows totalPrice, or "0" when there is no data, followed directly by count, or an
            // empty string when there is no data.
            val totalDesc: TextView? = findCachedView(R.id.tv_total_desc) as TextView?
            totalDesc?.text =
                "" + (data?.totalPrice ?: "0") + "" + (data?.count ?: "")
        } else {
            // A failed load marks load-more as failed and leaves the current rows in place. In
            // both cases the refresh spinner is stopped below.
            orderAdapter?.loadMoreModule?.apply {
                loadMoreFail()
            }
        }
        (findCachedView(R.id.refresh) as SwipeRefreshLayout?)?.isRefreshing = false
    }

    override fun onOrderCreated(state: Boolean) {
    }

    /**
     * Shows the spinner before reloading, and onOrderLoaded hides it again. onActivityResult calls
     * this too, after the create, detail and stall screens.
     */
    override fun onRefresh() {
        findCachedView(R.id.refresh)?.apply {
            (this as SwipeRefreshLayout).isRefreshing = true
        }
        (presenter as OrderPresenter?)?.reloadArrayOrders(buildOrderParam())
    }

    override fun onOrderReceived(state: Boolean, data: List<ExpressItemsModel>?) {
    }

    override fun showStatistics(state: Boolean, result: StatisticsBean?) {
    }

    override fun onStatisticsItemLoaded(state: Boolean, result: StatisticsItemBean?) {
    }

    override fun onLogisticsLoaded(state: Boolean, list: MutableList<ExpressItemsModel>?) {
    }

    override fun showFreightPoints(state: Boolean, data: MutableList<FreightPointBean>?) {
    }

    override fun onCollectorAddressListResult(
        state: Boolean,
        labels: List<StallLabelModel>?,
        contentsSparseArray: SparseArray<List<StallContentModel>>?
    ) {
    }

    override fun showRecords(
        state: Boolean,
        records: BaseRecords<DeliveryBean>?
    ) {
    }

    /**
     * Maps view ids to views of the current hierarchy. The map is created on first use and cleared
     * in onDestroyView.
     */
    var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView: View? = viewCache?.get(id)

        if (cachedView == null) {
            // Before the view exists, returns null without caching. A null lookup result is stored
            // but not trusted: a null entry is looked up again on the next call.
            val root = getView() ?: return null
            cachedView = root.findViewById(id)
            viewCache?.put(id, cachedView)
        }
        return cachedView
    }

}
