/*
 * Tells the order presenter's view whether the delivery request succeeded; an error first goes
 * through HttpObserver's own onError and then reports false.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.presenter.OrderPresenter

class DeliveryOrderCallback(val presenter: OrderPresenter, context: Context?) : HttpObserver<BaseBean>(context) {
    override fun onSuccess(t: BaseBean) {
        val view = presenter.view
        view?.onRequestDone(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val view = presenter.view
        view?.onRequestDone(false)
    }
}
