/*
 * Shows the receiving statistics: today's counts and amounts in the header, and a count and amount
 * for the week, month and overall bars. onCreate builds a signed parameter set and subscribes the
 * request through the presenter with a StatisticsCallback; showStatistics is the only
 * OrderStatisticsView method here with a body, and it writes the figures into the views. initViews
 * labels the three bars, which share one inner layout, and initListener fades the title bar in as
 * the app bar collapses and routes clicks. Each summary entry opens DateArrayActivity with its own
 * intent_type.
 */
package com.dorratia.senxiang.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorratia.senxiang.R
import app.res.ResourceIds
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
import app.order.callback.StatisticsCallback
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.request.OrderEditParam
import app.util.DateUtils
import com.dorratia.senxiang.util.CommonUtils
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Description:数据统计
 */
class DateActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView {

    override fun layout_Id(): Int = R.layout.activity_statistics

    override fun createPresenter(): OrderPresenter = OrderPresenter(this, lifecycle)

    override fun onStatusBarColor(): Int = Color.TRANSPARENT

    override fun onStatusBarDark(): Boolean = false

    override fun initListener() {
        findViewById<AppBarLayout>(ResourceIds.app_bar)?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when fully expanded and negative while collapsing; for
                // example, an offset of -150 in a 300 range gives alpha 0.5, and full collapse
                // gives 1.
                val offset = abs(verticalOffset)
                val percent = offset / layout.totalScrollRange.toFloat()
                // The title bar and the status-bar view take the same alpha, so they appear
                // together as the header collapses.
                findViewById<FrameLayout>(ResourceIds.bar_title)?.run {
                    alpha = percent
                }
                findViewById<View>(ResourceIds.view_status)?.run {
                    alpha = percent
                }
            }
        })

        // Both back buttons and the day, week, month and overview entries are dispatched by view
        // id in onNotClick.
        findViewById<ImageView>(ResourceIds.iv_back)?.setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.iv_back_tr)?.setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.bar_day)?.setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.bar_date)?.setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.bar_week)?.setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.bar_month)?.setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.bar_title_day)?.setOnClickListener(this)
    }

    override fun initViews() {
        findViewById<View>(ResourceIds.view_status)?.run {
            DateUtils.fitStatusBar(this)
        }

        findViewById<TextView>(ResourceIds.tv_title)?.run {
            setText(R.string.res_title_receiving_statistics)
        }

        findViewById<TextView>(ResourceIds.tv_title_tr)?.run {
            setText(R.string.res_title_receiving_statistics)
            setTextColor(ContextCompat.getColor(this@DateActivity, R.color.white))
        }

        // The _tr back icon is tinted white to match the white _tr title set just above.
        findViewById<ImageView>(ResourceIds.iv_back_tr)
                ?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))

        // Each bar holds its own tv_title and iv_sign, so these lookups are scoped to the bar and
        // use R.id instead of searching the whole activity.
        findViewById<FrameLayout>(ResourceIds.bar_week)?.run {
            findViewById<TextView>(R.id.tv_title)?.run {
                text = "本周数据"
            }
            findViewById<ImageView>(R.id.iv_sign)?.run {
                setImageResource(R.mipmap.icon_week)
            }
        }

        findViewById<FrameLayout>(ResourceIds.bar_month)?.run {
            findViewById<TextView>(R.id.tv_title)?.run {
                text = "本月数据"
            }
            findViewById<ImageView>(R.id.iv_sign)?.run {
                setImageResource(R.mipmap.icon_month)
            }
        }

        findViewById<FrameLayout>(ResourceIds.bar_date)?.run {
            findViewById<TextView>(R.id.tv_title)?.run {
                text = "总览数据"
            }
            findViewById<ImageView>(R.id.iv_sign)?.run {
                setImageResource(R.mipmap.icon_date_all)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without a presenter, no request is made and the views keep their layout defaults.
        val presenter = presenter ?: return
        val service = presenter.apiHelper
        val param = BaseParam()
        // The signature is stored on the param first; the second sign call runs after that
        // assignment, and its result, cast to a map, is what getReceivingStatistics receives.
        param.sign = CommonUtils.sign(param)
        val map = CommonUtils.sign(param) as Map<String, Any?>
        val data = service.getReceivingStatistics(map)
        // The callback gets the presenter and the view's context; showStatistics is the view
        // method here that renders the figures.
        presenter.subscribe2(data, StatisticsCallback(presenter, presenter.view?.viewContext))
    }

    override fun onNotClick(view: View?) {
        when (view?.id) {
            R.id.iv_back, R.id.iv_back_tr -> {
                // finish is skipped when the activity is already finishing.
                if (!isFinishing) {
                    finish()
                }
            }

            R.id.bar_title_day, R.id.bar_day -> {
                // intent_type is 0 for both day entries, 1 for the week bar, 2 for the month bar
                // and 3 for the overview bar.
                startActivity(Intent(this, DateArrayActivity::class.java).apply {
                    putExtra("intent_type", 0)
                })
            }

            R.id.bar_week -> {
                startActivity(Intent(this, DateArrayActivity::class.java).apply {
                    putExtra("intent_type", 1)
                })
            }

            R.id.bar_month -> {
                startActivity(Intent(this, DateArrayActivity::class.java).apply {
                    putExtra("intent_type", 2)
                })
            }

            R.id.bar_date -> {
                startActivity(Intent(this, DateArrayActivity::class.java).apply {
                    putExtra("intent_type", 3)
                })
            }
        }
    }

    /**
     * This callback, the ones after it up to onCollectorAddressListResult, and
     * onStatisticsItemLoaded are all empty; this screen reacts only to showStatistics.
     */
    override fun onOrderReceived(success: Boolean, list: List<ExpressItemsModel>?) {
    }

    override fun onLogisticsLoaded(success: Boolean, list: MutableList<ExpressItemsModel>?) {
    }

    override fun showFreightPoints(success: Boolean, list: MutableList<FreightPointBean>?) {
    }

    override fun showRecords(success: Boolean, list: BaseRecords<DeliveryBean>?) {
    }

    override fun onRequestDone(success: Boolean) {
    }

    override fun loadOrders(success: Boolean) {
    }

    override fun onOrderCreated(success: Boolean) {
    }

    override fun onEditResult(success: Boolean, param: OrderEditParam) {
    }

    override fun onOrderLoaded(success: Boolean, orderBean: OrderItemBean?) {
    }

    override fun onCollectorAddressListResult(success: Boolean, list: List<StallLabelModel>?, map: SparseArray<List<StallContentModel>>?) {
    }

    override fun showStatistics(success: Boolean, statistics: StatisticsBean?) {
        // success is not checked; a null statistics or null period sets the text to null, which a
        // TextView shows as empty.
        findViewById<TextView>(ResourceIds.tv_count)?.run {
            // Today's block fills five header views: received and unreceived counts, the total
            // amount, and the received and unreceived amounts.
            text = statistics?.today?.receiveCount
        }
        findViewById<TextView>(ResourceIds.tv_not_count)?.run {
            text = statistics?.today?.notReceiveCount
        }
        findViewById<TextView>(ResourceIds.tv_all_price)?.run {
            text = statistics?.today?.allMoney
        }
        findViewById<TextView>(ResourceIds.tv_price)?.run {
            text = statistics?.today?.receiveMoney
        }
        findViewById<TextView>(ResourceIds.tv_un_price)?.run {
            text = statistics?.today?.notReceiveMoney
        }

        // The period bars get only the received count and amount; week, month and all feed
        // bar_week, bar_month and bar_date in that order.
        findViewById<FrameLayout>(ResourceIds.bar_week)?.run {
            findViewById<TextView>(R.id.tv_count)?.run {
                text = statistics?.week?.receiveCount
            }
            findViewById<TextView>(R.id.tv_price)?.run {
                text = statistics?.week?.receiveMoney
            }
        }

        findViewById<FrameLayout>(ResourceIds.bar_month)?.run {
            findViewById<TextView>(R.id.tv_count)?.run {
                text = statistics?.month?.receiveCount
            }
            findViewById<TextView>(R.id.tv_price)?.run {
                text = statistics?.month?.receiveMoney
            }
        }

        findViewById<FrameLayout>(ResourceIds.bar_date)?.run {
            findViewById<TextView>(R.id.tv_count)?.run {
                text = statistics?.all?.receiveCount
            }
            findViewById<TextView>(R.id.tv_price)?.run {
                text = statistics?.all?.receiveMoney
            }
        }
    }

    override fun onStatisticsItemLoaded(success: Boolean, item: StatisticsItemBean?) {
    }
}
