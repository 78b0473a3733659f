package com.dorratia.senxiang.presenter

import com.dorratia.senxiang.request.BaseParam

/**
 * 实时价格参数
 */
class RealPriceParam(val bsId: String?, val weight: String?,
                     val marketId: Any?, val addressCode: String?,
                     val deliveryCode: String?) : BaseParam()
