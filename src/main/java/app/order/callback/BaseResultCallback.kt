/*
 * Passes an order request's outcome to a lambda: true with the result's payload on success, or
 * false with null on error. A response that is not a BaseResult makes the cast throw.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.presenter.OrderPresenter

class BaseResultCallback(presenter: OrderPresenter, val callback: ((Boolean,Any?)->Unit)?, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(response: BaseBean) {
        val result = response as BaseResult<*>
        callback?.invoke(true, result.result)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(false, null)
    }
}
