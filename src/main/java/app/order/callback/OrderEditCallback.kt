/*
 * Reports the outcome of an order edit to the view. The success flag goes with the OrderEditParam
 * held since construction: false after the base error handling, true on success.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.OrderEditParam

class OrderEditCallback(
    private val presenter: OrderPresenter,
    private val param: OrderEditParam,
    context: Context?,
) : HttpObserver<BaseBean>(context) {
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view?.onEditResult(false, param)
    }

    override fun onSuccess(response: BaseBean) {
        presenter.view?.onEditResult(true, param)
    }
}
