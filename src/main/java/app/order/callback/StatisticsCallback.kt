/*
 * Passes the result of a statistics request to the view: on success, the reply's result as a
 * StatisticsBean; on error, false with no data.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.presenter.OrderPresenter

class StatisticsCallback(
    private val presenter: OrderPresenter,
    context: Context?,
) : HttpObserver<BaseBean>(context) {
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view?.showStatistics(false, null)
    }

    override fun onSuccess(bean: BaseBean) {
        val response: BaseResult<*> = bean as BaseResult<*>
        // A null result is still reported as success.
        presenter.view?.showStatistics(true, response.result as StatisticsBean?)
    }
}
