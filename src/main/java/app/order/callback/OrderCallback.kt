/*
 * Passes the result of an order request to a caller-supplied lambda: (true, result) on success,
 * and (false, null) on failure. Failure is reported from onErrors(String) rather than
 * onError(Throwable), after the base handling has run.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.presenter.OrderPresenter

/**
 * 订单相关回调（带 BaseResult.result）
 */
class OrderCallback(presenter: OrderPresenter, private val callback: (Boolean, Any?) -> Unit, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        val baseResult = baseBean as BaseResult<*>
        callback(true, baseResult.result)
    }

    override fun onErrors(message: String) {
        super.onErrors(message)
        callback(false, null)
    }
}
