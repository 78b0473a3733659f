/*
 * Reports a token check through the view's onPortraitUpdated. Success echoes the token given at
 * construction, and failure passes null. The no-argument HttpObserver constructor is used, so no
 * Context is supplied.
 */
package app.order.callback

import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.presenter.UserPresenter

/**
 * Token 校验回调，结果通过 UserView 回调
 */
class TokenCallback(private val userPresenter: UserPresenter, private val token: String?) : HttpObserver<BaseBean>() {

    override fun onSuccess(baseBean: BaseBean) {
        userPresenter.view?.onPortraitUpdated(true, token)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        userPresenter.view?.onPortraitUpdated(false, null)
    }
}
