/*
 * Request parameters holding a gate name and a market id read at construction. The market id from
 * UserConfig.getMarketId() is preferred, with the user bean's markerId used as the fallback.
 */
package com.dorratia.senxiang.presenter

import app.util.UserConfig
import com.dorratia.senxiang.request.BaseParam

/**
 * 获取项目成员列表参数
 */
class MarketCollectorListParam(gateName: String?) : BaseParam() {
    val gateName: String?
    val marketId: Any?

    init {
        this.gateName = gateName
        marketId = UserConfig.getMarketId() ?: UserConfig.getUserBean()?.markerId
    }
}
