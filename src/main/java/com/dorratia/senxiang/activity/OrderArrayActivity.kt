/*
 * Shows a paged list of delivery orders, filtered by a keyword and a date range, with
 * pull-to-refresh and load-more. Both onRefresh and onLoadMore set page first, then build an
 * OrderArrayParam that copies page, the keyword and the dates from this activity. The param is
 * signed and handed to loadTransportOrders. Results come back in showRecords, which replaces or
 * appends rows and uses the page size of 10 to decide whether more pages exist. Typing in the
 * keyword box is debounced through Handler message 233, which ends in onRefresh. The other view
 * callbacks are empty.
 */
package com.dorratia.senxiang.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.order.adapter.DeliveryAdapter
import app.view.contract.OrderStatisticsView
import app.ui.dialog.DateRangeDialog
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.OrderEditParam
import com.dorratia.senxiang.util.SignUtils
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_order_array_rf.*

class OrderArrayActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView, Handler.Callback, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    // Created on the first tap of bar_select and reused on later taps.
    private var datePickerDialog: Dialog? = null

    private var adapter: DeliveryAdapter? = null

    // Plain yyyy-MM-dd strings that OrderArrayParam reads and extends with a time of day; a null
    // startDate means no lower bound.
    var endDate:String? = null
    var startDate:String? = null

    override fun createPresenter(): OrderPresenter {
        return OrderPresenter(this,lifecycle)
    }

    /**
     * 0：开始日期为今天，1：开始日期为本月一日，其他：不限开始日期
     */
    var screenType:Int = -1

    // The Handler is created on the main thread with this activity as its callback; a queued
    // message 233 stands for a pending refresh.
    private val handler = Handler(this)
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 233) {
            onRefresh()
        }
        return true
    }

    override fun initListener() {
        edt_keyword?.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit cancels the queued refresh and queues a new one 500 ms later, so a burst
            // of typing ends in a single reload once the user pauses.
            override fun afterTextChanged(s: Editable?) {
                handler.removeMessages(233)
                handler.sendEmptyMessageDelayed(233, 500)
            }
        })
        // The search key skips the delay: the pending message is dropped and the refresh is sent
        // at once.
        edt_keyword?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handler.removeMessages(233)
                handler.sendEmptyMessage(233)
                true
            } else false
        }
        iv_back?.setOnClickListener(this)
        bar_select?.setOnClickListener(this)
        // The adapter is created in initViews; if this runs first, adapter is null and no
        // load-more listener is attached.
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        refresh?.setOnRefreshListener(this)
    }

    override fun initViews() {
        // A missing extra gives 0, so the field's -1 only holds before this line runs. For
        // example, in month 3 on day 7, type 0 starts at year-03-07, type 1 at year-03-01, and any
        // other type leaves startDate null.
        screenType = intent.getIntExtra("screen_type",0)
        var calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1.
        var month = calendar.get(Calendar.MONTH)+1
        var currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        startDate = when(screenType) {
            0 -> "${year}-${String.format("%02d", month)}-${String.format("%02d", currentDay)}"
            1 -> "${year}-${String.format("%02d", month)}-${"01"}"
            else -> null
        }
        tv_start?.text = startDate
        // The end date is today whatever the screen type.
        endDate = "${year}-${String.format("%02d", month)}-${String.format("%02d", currentDay)}"
        tv_end?.text = endDate

        tv_title?.setText(R.string.res_title_delivery_order_info)
        refresh?.setColorSchemeColors(ContextCompat.getColor(this, R.color.base_theme_red))
        adapter = DeliveryAdapter()
        recycler?.layoutManager = LinearLayoutManager(this)
        recycler?.adapter = adapter
    }

    override fun layout_Id(): Int {
        return R.layout.activity_order_array_rf;
    }


    // OrderArrayParam copies this value when it is constructed, so it must be set before the param
    // is built.
    var page = 1

    /**
     * 加载数据
     */
    override fun onRefresh() {
        // Reset before OrderArrayParam copies page, so the request and the page == 1 branch of
        // showRecords agree.
        page = 1
        presenter?.let { presenter->
            val param = OrderArrayParam(this)
            // The sign is computed from the finished param and then stored on it.
            param.sign = SignUtils.sign(param)
            presenter.loadTransportOrders(1,param)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first page is requested as soon as the screen is created, without waiting for user
        // action.
        onRefresh()
    }

    override fun onDestroy() {
        // A debounced refresh still pending is dropped with the screen.
        handler.removeMessages(233)
        super.onDestroy()
    }

    override fun onNotClick(v: View?) {
        when(v?.id) {
            R.id.iv_back -> finish();
            R.id.bar_select -> {
                if (datePickerDialog == null) {
                    datePickerDialog = DateRangeDialog(this).apply {
                        // Both picked dates are stored for OrderArrayParam and shown, and then the
                        // list reloads from page 1.
                        dateSelectedCallback = { dialog,startTime,_,endTime,_ ->
                            endDate = endTime
                            this@OrderArrayActivity.tv_end?.text = endTime
                            startDate = startTime
                            this@OrderArrayActivity.tv_start?.text = startTime
                            onRefresh()
                            dialog.dismiss()
                        }
                    }
                }
                datePickerDialog?.show()
            }
        }
    }


    // page is advanced before the param is built, so the request asks for the next page;
    // showRecords steps it back if the call fails.
    override fun onLoadMore() {
        presenter?.let { presenter->
            page ++
            val param = OrderArrayParam(this)
            param.sign = SignUtils.sign(param)
            presenter.loadTransportOrders(page,param)
        }
    }


    override fun showRecords(success: Boolean, records: BaseRecords<DeliveryBean>?) {
        if (success) {
            // Page 1 replaces the whole list; later pages are appended.
            if (this.page == 1) {
                //数据为空
                if (records == null || records.records.isNullOrEmpty()) {
                    // An empty first page clears the old rows instead of leaving stale results on
                    // screen.
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                } else {
                    adapter?.setList(records.records)
                }
            } else {
                records?.records?.let { adapter?.addData(it) }
            }


            // No records, or fewer than the 10 requested, ends load-more; exactly 10 allows
            // another request. A final page of exactly 10 rows therefore costs one extra request
            // that returns fewer.
            if (records == null || records.records?.size != 10) {
                adapter?.loadMoreModule?.loadMoreEnd()

            } else {
                adapter?.loadMoreModule?.loadMoreComplete()
            }
        } else {
            // A failed page is asked for again by the next load-more.
            if (page > 1) page--
            adapter?.loadMoreModule?.loadMoreFail()
        }

        // Cleared on every outcome so the refresh spinner stops.
        refresh?.isRefreshing = false
    }

    // The remaining OrderStatisticsView callbacks do nothing on this screen.
    override fun onRequestDone(success: Boolean) {

    }

    override fun onEditResult(success: Boolean, param: OrderEditParam) {

    }

    override fun onOrderReceived(success: Boolean, bean: List<ExpressItemsModel>?) {

    }

    override fun loadOrders(success: Boolean) {
    }

    override fun onOrderLoaded(success: Boolean, bean: OrderItemBean?) {
    }

    override fun onLogisticsLoaded(success: Boolean, bean: MutableList<ExpressItemsModel>?) {

    }

    override fun showFreightPoints(success: Boolean, bean: MutableList<FreightPointBean>?) {

    }

    override fun onCollectorAddressListResult(success: Boolean, stall: List<StallLabelModel>?, mItems: SparseArray<List<StallContentModel>>?) {
    }


    override fun onStatisticsItemLoaded(success: Boolean, bean: StatisticsItemBean?) {
    }

    override fun showStatistics(success: Boolean, bean: StatisticsBean?) {
    }

    override fun onOrderCreated(success: Boolean) {
    }
}
