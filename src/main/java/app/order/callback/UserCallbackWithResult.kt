/*
 * Hands the BaseResult's result to an optional lambda along with true on success. Errors give
 * (false, null) after the base handling. The response is cast to BaseResult with no check.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.presenter.UserPresenter

/**
 * 用户相关回调，成功时同时返回 BaseResult.result
 */
class UserCallbackWithResult(presenter: UserPresenter, private val callback: ((Boolean, Any?) -> Unit)?, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        val baseResult = baseBean as BaseResult<*>
        callback?.invoke(true, baseResult.result)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(false, null)
    }
}
