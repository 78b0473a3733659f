/*
 * Shows the received-order statistics for one range, chosen by intent_type. initViews reads the
 * range, sets the title, wires the list and asks OrderPresenter for the details. The presenter
 * answers through onStatisticsItemLoaded, which fills the list. The action button opens a company
 * popup. The company list is loaded on first use, and the popup is built from that list and kept
 * for later taps. PopupDismissHandler receives the popup, this screen and the company list.
 */
package com.dorratia.senxiang.activity

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.PopupDismissHandler
import app.order.adapter.FreightPointAdapter
import app.order.adapter.OrderStatisticsAdapter
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisChildBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.request.OrderEditParam
import com.dorratia.senxiang.tools.popup.ArrayPopupWindow
import com.dorratia.senxiang.util.CommonUtils

/**
 * Description:收件统计明细. intent_type: 0 day, 1 week, 2 month, 3 overview; the company popup filters by code.
 */
class DateArrayActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView {

    /** The screen as PopupDismissHandler reaches it. */
    class DateArrayOwner(val activity: DateArrayActivity)

    /** 快递公司编码 chosen in the popup; null for every company */
    var code: String? = null

    /**
     * Index into the title array, so it must be 0 to 3; any other value from the intent makes that
     * array lookup throw.
     */
    private var type = 0

    /**
     * Holds mixed rows: one StatisChildBean head followed by the stall orders.
     */
    private val adapter = OrderStatisticsAdapter()

    /**
     * Stays null until a company load succeeds, then it is reused.
     */
    private var popupWindow: ArrayPopupWindow? = null

    override fun layout_Id(): Int = R.layout.activity_statistics_array

    override fun createPresenter(): OrderPresenter = OrderPresenter(this, lifecycle)

    override fun initViews() {
        // A missing extra gives 0, the day view.
        type = intent.getIntExtra("intent_type", 0)
        findViewById<TextView>(R.id.tv_title)?.text = arrayOf("今日数据", "本周数据", "本月数据", "总览数据")[type]
        findViewById<RecyclerView>(R.id.recycler)?.run {
            layoutManager = LinearLayoutManager(this@DateArrayActivity)
            adapter = this@DateArrayActivity.adapter
        }
        // On the first load code is still null, so the request covers every company.
        presenter?.loadReceivingStatistics(buildOrderParam())
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<View>(R.id.tv_action)?.setOnClickListener(this)
    }

    /**
     * 统计明细参数: the range type and the company code (left out when null)
     */
    fun buildOrderParam(): BaseParam {
        // The anonymous object copies type and code when it is built, so a later change to code
        // needs a fresh buildOrderParam call.
        val param = object : BaseParam() {
            val type = this@DateArrayActivity.type
            val code = this@DateArrayActivity.code
        }
        // Signed only after both fields are set, so CommonUtils.sign sees the finished object.
        param.sign = CommonUtils.sign(param)
        return param
    }

    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_action -> {
                // If popupWindow is null, the companies are fetched and the popup is built. A
                // failed fetch leaves it null, so the next tap tries again.
                popupWindow?.showPopupWindow(v) ?: presenter?.loadFreightPoints { success, list ->
                    if (success) {
                        popupWindow = ArrayPopupWindow.newInstance(this).apply {
                            setAdapter(FreightPointAdapter().apply { list?.let { addData(it) } })
                            // A null list is passed as an empty list, so the handler always gets a
                            // list.
                            resultCallback = PopupDismissHandler(this, DateArrayOwner(this@DateArrayActivity), list.orEmpty())
                            showPopupWindow(v)
                        }
                    }
                }
            }
        }
    }

    /**
     * The totals head the list, followed by the orders of each stall.
     */
    override fun onStatisticsItemLoaded(success: Boolean, item: StatisticsItemBean?) {
        // A failed or empty answer leaves the rows already shown in place.
        if (!success || item == null) return
        val list = ArrayList<Any?>()
        list.add(StatisChildBean(item.allMoney, item.receiveCount, item.receiveMoney, item.notReceiveMoney))
        // With no orderVOS the list holds only the totals row.
        item.orderVOS?.let { list.addAll(it) }
        adapter.setList(list)
    }

    override fun showStatistics(success: Boolean, orderBean: StatisticsBean?) {
    }

    override fun showRecords(success: Boolean, records: BaseRecords<DeliveryBean>?) {
    }

    override fun onOrderLoaded(state: Boolean, data: OrderItemBean?) {
    }

    override fun onOrderReceived(success: Boolean, items: List<ExpressItemsModel>?) {
    }

    override fun onLogisticsLoaded(success: Boolean, items: MutableList<ExpressItemsModel>?) {
    }

    override fun showFreightPoints(success: Boolean, points: MutableList<FreightPointBean>?) {
    }

    override fun onEditResult(result: Boolean, param: OrderEditParam) {
    }

    override fun onCollectorAddressListResult(success: Boolean, labels: List<StallLabelModel>?, contents: SparseArray<List<StallContentModel>>?) {
    }

    override fun onRequestDone(success: Boolean) {
    }

    override fun loadOrders(onRefresh: Boolean) {
    }

    override fun onOrderCreated(success: Boolean) {
    }
}
