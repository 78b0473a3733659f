/*
 * Adapts an HTTP observer to an optional two-argument callback. Failures report false with no
 * data, and successes report true with the AnalysisBean unwrapped from the BaseResult.
 */
package com.dorratia.senxiang.presenter

import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.AnalysisBean
import com.dorratia.senxiang.bean.BaseResult

internal class AddressAnalysisObserver(
        private val callback: ((Boolean, AnalysisBean?) -> Unit)?
) : HttpObserver<BaseBean>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(false, null)
    }

    override fun onSuccess(response: BaseBean?) {
        val result = response as BaseResult<AnalysisBean>
        callback?.invoke(true, result.result)
    }
}
