package com.dorratia.senxiang.presenter

import com.dorratia.senxiang.request.BaseParam

/**
 * @param orderNo 订单号
 * @param weight 重量
 */
class OrderRealPriceParam(val orderNo: String?, val weight: String?) : BaseParam()
