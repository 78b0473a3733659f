/*
 * Handles a login response by its api_code. Code 200 saves the token, user type and market ID and
 * reports a plain success. Code 2005 branches on api_msg. Any other code shows the server message
 * and reports failure, and transport errors report failure too. Each showResult call passes the
 * account through unchanged.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.util.UserConfig
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.LoginBean
import com.dorratia.senxiang.presenter.LoginPresenter

/**
 * 添加用户登录回调
 *
 * 处理登录结果，根据不同的 api_code 显示不同的提示
 */
class LoginResultCallback(private val loginPresenter: LoginPresenter, private val account: String, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        val baseResult = baseBean as BaseResult<*>
        when (baseResult.api_code) {
            200 -> {
                // 保存token
                UserConfig.saveToken((baseResult.result as LoginBean?)?.token)
                // 保存用户类型
                val userType = (baseResult.result as LoginBean?)?.type ?: 0
                UserConfig.saveUserType(userType)
                // 保存市场ID
                UserConfig.saveMarketId((baseResult.result as LoginBean?)?.marketId)
                loginPresenter.view?.showResult(true, false, account)
            }
            // This branch saves no token. api_msg "1" reports success with the second flag set to
            // true. "2" only shows a message and never calls showResult.
            2005 -> {
                // 其他 api_msg 不做处理
                when (baseResult.api_msg) {
                    "1" -> loginPresenter.view?.showResult(true, true, account)
                    "2" -> loginPresenter.view?.showMessage("账号已经注销，请联系管理员")
                }
            }
            else -> {
                // The server message is shown first, and then the failure result follows.
                loginPresenter.view?.showMessage(baseResult.api_msg)
                loginPresenter.view?.showResult(false, false, account)
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // 请求失败，调用 view 显示结果
        loginPresenter.view?.showResult(false, false, account)
    }
}
