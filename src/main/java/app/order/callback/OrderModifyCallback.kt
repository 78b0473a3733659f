package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.presenter.OrderPresenter

/**
 * Reports a modify-order request to the presenter's view, which may be null, so every view call is
 * null-safe.
 */
class OrderModifyCallback(context: OrderPresenter, context1: Context?) : HttpObserver<BaseBean>(context1) {
    val presenter: OrderPresenter = context
    override fun onSuccess(response: BaseBean) {
        var view = presenter.view as OrderStatisticsView?
        view?.showMessage("改单成功")
        view?.onRequestDone(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        var view = presenter.view as OrderStatisticsView?
        view?.onRequestDone(false)
    }
}
