/*
 * Reports the outcome of an order-creation request to the view: true when the request succeeds,
 * false on error after the base handling runs.
 */
package app.order.callback

import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.presenter.OrderPresenter

class OrderCreateCallback(
    private val presenter: OrderPresenter
) : HttpObserver<BaseBean>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view?.onOrderCreated(false)
    }

    override fun onSuccess(response: BaseBean) {
        presenter.view?.onOrderCreated(true)
    }
}
