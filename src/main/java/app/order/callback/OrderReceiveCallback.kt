/*
 * On success shows a fixed receipt message and reports true to the presenter's view; on error
 * reports false after HttpObserver's own handling.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.presenter.OrderPresenter

class OrderReceiveCallback(val presenter: OrderPresenter, context: Context?) : HttpObserver<BaseBean>(context) {
    override fun onSuccess(response: BaseBean) {
        val view = presenter.view
        view?.showMessage("收件成功!")
        view?.onRequestDone(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val view = presenter.view
        view?.onRequestDone(false)
    }
}
