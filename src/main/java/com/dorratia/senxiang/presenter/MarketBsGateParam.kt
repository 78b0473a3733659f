/*
 * Request parameters pairing a floor id with an optional gate name.
 */
package com.dorratia.senxiang.presenter

import com.dorratia.senxiang.request.BaseParam

/**
 * 获取项目大门参数
 */
class MarketBsGateParam(val floorId: String?, gateName: String?) : BaseParam() {
    val gateName: String? = gateName
}
