package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.presenter.OrderPresenter

class OrderRealPriceCallback(
    presenter: OrderPresenter,
    private val callback: ((Boolean, Any?) -> Unit)?,
    context: Context?,
) :
    HttpObserver<BaseBean>(context) {

    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(false, null)
    }

    /**
     * Success forwards the BaseResult payload, which may be null. A response that is not a
     * BaseResult fails the cast.
     */
    override fun onSuccess(response: BaseBean) {
        response as BaseResult<*>
        callback?.invoke(true, response.result)
    }
}
