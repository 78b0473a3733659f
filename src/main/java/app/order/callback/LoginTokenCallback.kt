/*
 * On a login reply, stores any returned token and asks the view to load orders; on error, tells
 * the view that loading failed.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.util.MyConfig
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.LoginBean
import com.dorratia.senxiang.presenter.OrderPresenter

class LoginTokenCallback(
    private val presenter: OrderPresenter,
    context: Context?,
) : HttpObserver<BaseBean>(context) {
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view?.loadOrders(false)
    }

    override fun onSuccess(bean: BaseBean) {
        val response: BaseResult<*> = bean as BaseResult<*>
        // A null result saves a null token yet still reports success to the view.
        val result = response.result as LoginBean?
        MyConfig.saveToken(result?.token)
        presenter.view?.loadOrders(true)
    }
}
