package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.presenter.OrderPresenter

/**
 * Like the receive callback but with no success message; a null view means the result is dropped.
 */
class DeliveryOrderCallback(context: OrderPresenter, context1: Context?) : HttpObserver<BaseBean>(context1) {
    val presenter: OrderPresenter = context
    override fun onSuccess(t: BaseBean) {
        var view = presenter.view as OrderStatisticsView?
        view?.onRequestDone(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        var view = presenter.view as OrderStatisticsView?
        view?.onRequestDone(false)
    }
}
