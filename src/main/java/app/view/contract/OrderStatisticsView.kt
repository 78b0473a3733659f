package app.view.contract

import android.util.SparseArray
import app.base.BaseView
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.request.OrderEditParam

/**
 * What OrderPresenter and its callbacks report to a screen; each method gets false and null on failure.
 */
interface OrderStatisticsView : BaseView {
    /** 收件统计 (today, week, month, all). */
    fun showStatistics(success: Boolean, orderBean: StatisticsBean?)

    /** 收件统计明细. */
    fun onStatisticsItemLoaded(success: Boolean, item: StatisticsItemBean?)

    /** One page of 派件 records. */
    fun showRecords(success: Boolean, records: BaseRecords<DeliveryBean>?)

    /** 订单列表 grouped by stall. */
    fun onOrderLoaded(state: Boolean, data: OrderItemBean?)

    /** The waybills that were received. */
    fun onOrderReceived(success: Boolean, items: List<ExpressItemsModel>?)

    /** 订单详情: the waybills of the requested orders. */
    fun onLogisticsLoaded(success: Boolean, items: MutableList<ExpressItemsModel>?)

    /** 货运点 list. */
    fun showFreightPoints(success: Boolean, points: MutableList<FreightPointBean>?)

    /** 改单 finished for this param. */
    fun onEditResult(result: Boolean, param: OrderEditParam)

    /** Stall labels (floors) and the stalls under each label id. */
    fun onCollectorAddressListResult(success: Boolean, labels: List<StallLabelModel>?, contents: SparseArray<List<StallContentModel>>?)

    /** A submitted change (receive, 改单) finished. */
    fun onRequestDone(success: Boolean)

    /** The stored login was checked (autoLogin); the order list can load. */
    fun loadOrders(onRefresh: Boolean)

    /** 下单 finished. */
    fun onOrderCreated(success: Boolean)
}
