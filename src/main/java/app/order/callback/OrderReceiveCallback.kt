package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.presenter.OrderPresenter

/**
 * Reports a receive request to the presenter's view: a message and true on success, false after
 * base error handling.
 */
class OrderReceiveCallback(context: OrderPresenter, context1: Context?) : HttpObserver<BaseBean>(context1) {
    val presenter: OrderPresenter = context
    override fun onSuccess(response: BaseBean) {
        var view = presenter.view as OrderStatisticsView?
        view?.showMessage("收件成功!")
        view?.onRequestDone(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        var view = presenter.view as OrderStatisticsView?
        view?.onRequestDone(false)
    }
}
