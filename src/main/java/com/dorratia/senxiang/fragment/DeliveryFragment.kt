/*
 * Shows today's and this month's delivery counts, today's count per gate and a daily line chart,
 * and starts a delivery scan. initView wires the views and asks DeliveryPresenter to load. The
 * presenter replies through showTransportInfo. The scan button opens CaptureActivity with a
 * one-shot static callback. That callback starts DeliveryScanActivity with the scanned codes, and
 * an OK result from it reloads the statistics.
 */
package com.dorratia.senxiang.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.ui.DeliveryDateAxisFormatter
import app.base.PresenterFragment
import app.order.adapter.TransportAdapter
import app.shared.core.contract.DeliveryView
import app.util.DateUtils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.activity.CaptureActivity
import com.dorratia.senxiang.activity.DeliveryScanActivity
import com.dorratia.senxiang.activity.OrderArrayActivity
import com.dorratia.senxiang.bean.TransportBean
import com.dorratia.senxiang.presenter.DeliveryPresenter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.Calendar

/**
 * 派件: 今日/本月派件数（点开派件记录），开始派件，今日各门店派件，本月每日派件折线图
 */
class DeliveryFragment : PresenterFragment<DeliveryPresenter>(), DeliveryView {

    /** 当前月份，折线图日期标签用 */
    var month = Calendar.getInstance().get(Calendar.MONTH) + 1

    /**
     * Its rows are replaced whole on each successful load.
     */
    private val transportAdapter = TransportAdapter()

    /** 折线图的点，data 为当天的派件统计 */
    class EntryDay(x: Float, day: TransportBean.EveryDayDateDTO) : Entry(x, day.count, day)

    override fun getLayoutId(): Int = R.layout.fragment_delivery

    override fun createPresenter(): DeliveryPresenter = DeliveryPresenter(this, lifecycle)

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.view_status)?.let { DateUtils.adjustStatusBar(it) }
        view.findViewById<View>(R.id.bar_day)?.setOnClickListener(this)
        view.findViewById<View>(R.id.bar_month)?.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_scan)?.setOnClickListener(this)
        view.findViewById<RecyclerView>(R.id.recycler)?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = transportAdapter
        }
        // The formatter is set before any data arrives, so the first chart draw already uses it.
        view.findViewById<LineChart>(R.id.chart)?.xAxis?.valueFormatter = DeliveryDateAxisFormatter(this)
        // The first load; it runs again after a successful delivery scan.
        presenter?.loadData()
    }

    override fun onViewClick(v: View?) {
        when (v?.id) {
            // 派件记录: 0 从今天起，1 从本月一日起
            R.id.bar_day -> openRecords(0)
            R.id.bar_month -> openRecords(1)
            R.id.btn_scan -> {
                // 连续扫描运单，确认后带着运单号去派件
                CaptureActivity.startFromFragment(this, false)
                // The callback is a static field, so it clears itself on first use and a later
                // scan does not rerun this flow. It is set after the start call, which is fine
                // because the capture screen only opens on a later pass of the main thread.
                CaptureActivity.resultCallback = { _, codes ->
                    CaptureActivity.resultCallback = null
                    val intent = Intent(context, DeliveryScanActivity::class.java)
                    intent.putExtra("codes_result", codes)
                    startActivityForResult(intent, 16401)
                    true
                }
            }
        }
    }

    private fun openRecords(screenType: Int) {
        val intent = Intent(context, OrderArrayActivity::class.java)
        intent.putExtra("screen_type", screenType)
        startActivity(intent)
    }

    override fun showTransportInfo(success: Boolean, bean: TransportBean?) {
        // The view is null if the answer arrives after the fragment's view was destroyed, and the
        // result is then dropped.
        val view = view ?: return
        if (!success || bean == null) return
        // A missing count shows "0" rather than blank.
        view.findViewById<TextView>(R.id.tv_count_day)?.text = bean.todayNum ?: "0"
        view.findViewById<TextView>(R.id.tv_count_month)?.text = bean.monthNum ?: "0"
        transportAdapter.setList(bean.todayGateNum)
        // x is the list index, not the day of the month; three days give x 0, 1, 2. The day object
        // is attached as the point's data, and a null list gives an empty chart.
        val entries = bean.everyDayDate.orEmpty().mapIndexed { i, day -> EntryDay(i.toFloat(), day) }
        view.findViewById<LineChart>(R.id.chart)?.run {
            // A new LineData replaces the old set, and invalidate makes the chart redraw.
            data = LineData(LineDataSet(entries, getString(R.string.res_title_delivery)))
            invalidate()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 派件成功后刷新统计
        if (requestCode == 16401 && resultCode == Activity.RESULT_OK) {
            presenter?.loadData()
        }
    }
}
