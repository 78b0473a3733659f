/*
 * Turns a request's outcome into a plain callback: an error passes false and null after the base
 * handling, and a success passes true with the unwrapped result payload, which may itself be null.
 */
package app.order.callback

import android.content.Context
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.presenter.OrderPresenter
import app.base.BaseBean
import app.net.HttpObserver

/**
 * 把请求是否成功和返回结果交给回调
 */
class ResultCallback(presenter: OrderPresenter, private val callback: (Boolean, Any?) -> Unit, context: Context?) :
    HttpObserver<BaseBean>(context) {

    override fun onError(e: Throwable) {
        super.onError(e)
        callback.invoke(false, null)
    }

    override fun onSuccess(response: BaseBean) {
        val result = response as BaseResult<*>
        callback.invoke(true, result.result)
    }

}
