/*
 * Delivers freight points to the presenter's view: the payload on success, or false with null on
 * error. The list cast is unchecked, so its element types are not verified here.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.presenter.OrderPresenter

class ListResultCallback(val presenter: OrderPresenter, context: Context?) : HttpObserver<BaseBean>(context) {
    override fun onSuccess(response: BaseBean) {
        val result = response as BaseResult<*>
        val view = presenter.view
        // A null payload gets through the nullable cast and is passed on with true.
        view?.showFreightPoints(true, result.result as MutableList<FreightPointBean>?)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val view = presenter.view
        view?.showFreightPoints(false, null)
    }
}
