/*
 * Receives the market collector list response: an error reports failure with no data straight to
 * the view, while a success is grouped by floor on an IO coroutine.
 */
package app.order.callback

import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.presenter.OrderPresenter
import app.base.BaseBean
import app.net.HttpObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 获取集市的采集口列表
 */
class MarketCollectorCallback(val presenter:OrderPresenter) : HttpObserver<BaseBean>() {
     override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view?.onCollectorAddressListResult(false, null,null)
    }
    override fun onSuccess(response: BaseBean) {
        // Expects the response to be a BaseResult, because any other type makes this cast throw.
        val result = response as BaseResult<*>
        GlobalScope.launch(Dispatchers.IO) {
            MarketCollectorCoroutine(this@MarketCollectorCallback, result).invoke()
        }
    }

}
