/*
 * Reduces a user request to a boolean for an optional lambda. It passes true on success, and false
 * on error after the base observer's handling. The response body is ignored.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.presenter.UserPresenter

/**
 * 用户相关回调，支持 Lambda 回调
 */
class UserCallbackLambda(presenter: UserPresenter, private val callback: ((Boolean) -> Unit)?, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        callback?.invoke(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(false)
    }
}
