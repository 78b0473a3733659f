/*
 * Handles the login response. On an api_code of 200 it stores the returned token, type and market
 * id in UserConfig and reports success to the presenter's view; any other code shows the server's
 * api_msg, and an error reports failure. Both results are tagged with the VerifyCodeController's
 * state.
 */
package app.login.password

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.util.UserConfig
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.LoginBean
import com.dorratia.senxiang.presenter.EditLoginPresenter

class LoginCallback(private val uiPresenter: EditLoginPresenter?, context: Context?, private val uiView: VerifyCodeController?, unionId: String?) : HttpObserver<BaseBean>(context) {
    override fun onSuccess(response: BaseBean) {
        // With no presenter the method returns before anything is stored, so UserConfig keeps its
        // previous token.
        var presenter = uiPresenter ?: return
        var result = response as BaseResult<*>
        if (result.api_code == 200) {
            val loginBean = result.result as LoginBean?
            UserConfig.setToken(loginBean?.token)
            // A null bean or a missing type stores 0.
            UserConfig.setType(loginBean?.type ?: 0)
            UserConfig.setMarketId(loginBean?.marketId)
            presenter.view?.onLoginResult(uiView?.state, true, loginBean)
        } else {
            presenter.view?.showMessage(result.api_msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        uiPresenter?.view?.onLoginResult(uiView?.state, false, null)
    }

}
