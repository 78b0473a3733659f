/*
 * Turns the category-list request into a (success, list) callback. An error gives false and null
 * after the base HttpObserver has handled it. A success gives true and the response's result list.
 */
package app.order.adapter

import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.FreightPointBean
import app.net.HttpObserver

class ReceiveResultCallback(
    private val callback: ((Boolean, MutableList<FreightPointBean>?) -> Unit)?
) : HttpObserver<BaseResult<MutableList<FreightPointBean>>>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(false, null)
    }

    override fun onSuccess(response: BaseResult<MutableList<FreightPointBean>>) {
        callback?.invoke(true, response.result)
    }
}
