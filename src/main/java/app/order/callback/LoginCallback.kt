/*
 * After a successful login, saves the account name, token, user type and market ID through
 * UserConfig, then enables the view's confirm control. On error it disables that control after the
 * base handling. The response is expected to be a BaseResult whose result is a LoginBean or null.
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
 * 登录回调
 *
 * 保存token、userType、marketId等登录信息
 */
class LoginCallback(private val loginPresenter: LoginPresenter, private val account: String, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        val baseResult = baseBean as BaseResult<*>
        // 1.缓存用户名
        UserConfig.sharedPreferences.edit().putString("username", account).apply()

        // 2.保存token
        UserConfig.saveToken((baseResult.result as LoginBean?)?.token)

        // 3.保存用户类型
        val userType = (baseResult.result as LoginBean?)?.type ?: 0
        UserConfig.saveUserType(userType)

        // 4.保存市场ID
        UserConfig.saveMarketId((baseResult.result as LoginBean?)?.marketId)

        // 5.通知视图登录成功
        loginPresenter.view?.setConfirmEnabled(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // 登录失败
        loginPresenter.view?.setConfirmEnabled(false)
    }
}
