/*
 * Request parameters holding only an optional gate name, fixed at construction.
 */
package com.dorratia.senxiang.presenter

import com.dorratia.senxiang.request.BaseParam

/**
 * 获取项目成员列表参数
 */
class CollectorListParam(gateName: String?) : BaseParam() {
    val gateName: String?

    init {
        this.gateName = gateName
    }
}
