package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.presenter.OrderPresenter

class ListResultCallback(context: OrderPresenter, context1: Context?) : HttpObserver<BaseBean>(context1) {
    val presenter: OrderPresenter = context
    override fun onSuccess(response: BaseBean) {
        // The response must be a BaseResult whose result is a MutableList or null, otherwise a
        // cast throws.
        var result = response as BaseResult<*>
        var view = presenter.view as OrderStatisticsView?
        view?.showFreightPoints(true, result.result as MutableList<FreightPointBean>?)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // On error the view gets false and a null list.
        var view = presenter.view as OrderStatisticsView?
        view?.showFreightPoints(false, null)
    }
}
