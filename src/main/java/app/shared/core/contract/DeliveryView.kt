package app.shared.core.contract

import app.base.BaseView
import com.dorratia.senxiang.bean.TransportBean

interface DeliveryView : BaseView {
    /** 派件统计: today, month, per gate and per day. */
    fun showTransportInfo(success: Boolean, bean: TransportBean?)
}
