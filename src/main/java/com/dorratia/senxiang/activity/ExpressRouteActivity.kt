/*
 * Shows one express order's details and its logistics route. initViews reads an ExpressItemsModel
 * from the intent's "model" extra, fills the title bar and every detail TextView from it, then
 * calls queryLogistics when the order has an outNo. queryLogistics sends a signed
 * getLogisticsDetails request through RxRequestHelper with a LogisticsCallback. On success, the
 * callback hands a non-empty result to LogisticsGroupCoroutine on the IO dispatcher. routeAdapter
 * is created in initViews and attached to a RecyclerView whose layout manager does not scroll.
 */
package com.dorratia.senxiang.activity

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.order.adapter.LogisticsAdapter
import app.net.HttpObserver
import app.net.RetrofitManager
import app.net.RxRequestHelper
import app.address.LogisticsGroupCoroutine
import app.util.DateUtils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.express.Express
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 订单详情
 */
class ExpressRouteActivity : BaseSimpleActivity() {

    /**
     * Assigned in initViews before any request is made; because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var routeAdapter  : LogisticsAdapter

    /**
     * Receives the logistics reply for one order, exposes the activity and the queried Express as
     * fields, and passes itself to LogisticsGroupCoroutine.
     */
    class LogisticsCallback internal constructor(
        val activity: ExpressRouteActivity,
        val express: Express,
        context: Context
    ) : HttpObserver<BaseResult<String>>(context) {
        override fun onSuccess(response: BaseResult<String>?) {
            val result = response as BaseResult<String>
            // A null or empty result launches nothing, so the route list stays as it was.
            if (result.result?.isNotEmpty() == true) {
                // The work runs on Dispatchers.IO, off the main thread, in GlobalScope, which the
                // activity's lifecycle does not cancel.
                GlobalScope.launch(Dispatchers.IO) {
                    // The coroutine object is built from this callback and the whole response,
                    // then invoked at once.
                    LogisticsGroupCoroutine(
                        this@LogisticsCallback,
                        result
                    )()
                }
            }
        }
    }

    override fun initViews() {
        // Sizes the status bar spacer view, if the layout has one.
        findViewById<View>(ResourceIds.view_status)?.let { DateUtils.setStatusBarHeight(it) }

        findViewById<TextView>(ResourceIds.tv_title_tr)?.setText(R.string.res_title_order_info)
        findViewById<TextView>(ResourceIds.tv_title_tr)?.setTextColor(ContextCompat.getColor(this, R.color.white))

        findViewById<ImageView>(ResourceIds.iv_back_tr)?.setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        )

        routeAdapter = LogisticsAdapter()
        // Scrolling is turned off in both directions, so the list lays out all its items in place.
        findViewById<RecyclerView>(ResourceIds.recycler)?.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(ResourceIds.recycler)?.adapter = routeAdapter

        // Any exception while reading the extra or filling views is printed and swallowed, which
        // can leave the screen partly filled.
        try {
            val model = intent.getParcelableExtra<ExpressItemsModel>("model")
            if (model != null) {
                val barNo = findViewById<LinearLayout>(ResourceIds.bar_no)
                if (barNo != null) {
                    if (model.no != null && model.no!!.isNotEmpty()) {
                        findViewById<TextView>(ResourceIds.tv_no)?.text = model.no
                    }
                    // The bar is made INVISIBLE rather than GONE, so it keeps its space when there
                    // is no number.
                    barNo.visibility = if (model.no != null && model.no!!.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }

                // A null outNo shows the fallback text instead.
                findViewById<TextView>(ResourceIds.tv_out_no)?.text = model.outNo ?: "未获取"
                // Types 1 and 2 have their own labels; every other value, unknown codes included,
                // gets the third label.
                findViewById<TextView>(ResourceIds.tv_order_type)?.text = when (model.type) {
                    1 -> "正常下单"
                    2 -> "外单"
                    else -> "同城"
                }

                findViewById<TextView>(ResourceIds.tv_company_name)?.text = model.deliveryName
                findViewById<TextView>(ResourceIds.tv_article_type)?.text = model.goodsTypeName
                // A null weight or price shows as zero with its unit; for example, a null
                // preWeight gives "0KG".
                findViewById<TextView>(ResourceIds.tv_weight_test)?.text = "${model.preWeight ?: "0"}KG"
                findViewById<TextView>(ResourceIds.tv_weight)?.text = "${model.goodsWeight ?: "0"}KG"
                findViewById<TextView>(ResourceIds.tv_price_test)?.text = "${model.prePrice ?: "0"}元"
                findViewById<TextView>(ResourceIds.tv_price)?.text = "${model.realPrice ?: "0"}元"
                findViewById<TextView>(ResourceIds.tv_receive_name)?.text = model.accepterName
                findViewById<TextView>(ResourceIds.tv_receive_link)?.text = model.accepterPhone
                // Province, city and area are joined with no separator, and each null part becomes
                // empty.
                findViewById<TextView>(ResourceIds.tv_receive_address)?.text =
                    "${model.accepterProvince ?: ""}${model.accepterCity ?: ""}${model.accepterArea ?: ""}${model.accepterAddress}"

                findViewById<TextView>(ResourceIds.tv_send_name)?.text = model.senderName
                findViewById<TextView>(ResourceIds.tv_send_link)?.text = model.senderPhone
                findViewById<TextView>(ResourceIds.tv_send_address)?.text =
                    "${model.senderProvince ?: ""}${model.senderCity ?: ""}${model.senderArea ?: ""}${model.senderAddress}"

                findViewById<TextView>(ResourceIds.tv_created_at)?.text = model.orderTime

                findViewById<TextView>(ResourceIds.tv_order_from)?.apply {
                    // Sources 1 to 4 have their own labels; any other value falls to the last one.
                    val from = when (model.orderSource) {
                        1 -> "商户主账号"
                        2 -> "商户子账号"
                        3 -> "普通用户"
                        4 -> "管理人员"
                        else -> "收派员"
                    }
                    text = String.format("%s下单", from)
                }

                findViewById<TextView>(ResourceIds.tv_market_name)?.text = model.bsName
                // The name and phone are separated by a space; when both are null, only the space
                // is shown.
                findViewById<TextView>(ResourceIds.tv_delivery_name)?.text = "${model.taskName ?: ""} ${model.taskPhone ?: ""}"
                findViewById<TextView>(ResourceIds.tv_order_delivery_time)?.text = model.taskTime
                // Only printStatus 0 counts as not printed; any other value shows as printed.
                findViewById<TextView>(ResourceIds.tv_order_print_type)?.text = if (model.printStatus == 0) "未打单" else "已打单"
                findViewById<TextView>(ResourceIds.tv_print_times)?.apply {
                    // The count fills the %d slot; for example, printNum 3 gives 已打印3次.
                    text = String.format("已打印%d次", model.printNum)
                }
                findViewById<TextView>(ResourceIds.tv_print_time)?.apply {
                    text = model.printTime
                }

                // payStatus is compared with the string "1"; every other value, null included,
                // shows as unpaid.
                findViewById<TextView>(ResourceIds.tv_order_payment_status)?.text = if (model.payStatus == "1") "支付" else "未支付"
                // Only payType 1 is face-to-face; every other value shows as wallet payment.
                findViewById<TextView>(ResourceIds.tv_payment_type)?.text = if (model.payType != 1) "钱包付" else "当面付"
                findViewById<TextView>(ResourceIds.tv_payment_time)?.text = model.payTime
                findViewById<TextView>(ResourceIds.tv_order_remark)?.text = model.remarks

                // Orders without an outNo stop here, so no logistics request is made for them.
                if (model.outNo.isNullOrEmpty()) return
                // The Express comes from deliveryNo, while the request below is keyed by orderId.
                val express = Express.obtain(model.deliveryNo)
                queryLogistics(express, "" + model.orderId)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(ResourceIds.iv_back_tr)?.setOnClickListener(this)
    }

    override fun layout_Id(): Int {
        return R.layout.activity_express_info
    }

    override fun onNotClick(view: View?) {
        when (view?.id) {
            // The back icon closes the screen.
            R.id.iv_back_tr -> {
                finish()
            }
        }
    }


    /**
     * 查询物流
     */
    fun queryLogistics(express: Express, id: String) {
        // An empty id means no request is sent.
        if (id.isEmpty()) {
            return
        }
        // The parameter is an anonymous BaseParam holding orderId. Its init block fills sign
        // first. The result of the outer CommonUtils.sign call is then cast to a map and used as
        // the request parameters. A new LogisticsCallback receives the reply.
        RxRequestHelper.getInstance()
            .subscribeRequest(
                RetrofitManager.getInstance().getService().getLogisticsDetails(CommonUtils.sign(object : BaseParam() {
                    val orderId: String = id

                    init {
                        // the request carries its own signature before it is turned into a map
                        sign = CommonUtils.sign(this)
                    }
                }) as Map<String, Any>), LogisticsCallback(this, express, this)
            )
    }


    override fun onStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onStatusBarLoad(): Boolean {
        return true
    }

    override fun onStatusBarDark(): Boolean {
        return false
    }
}
