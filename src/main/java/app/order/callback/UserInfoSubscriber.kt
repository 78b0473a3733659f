/*
 * Stores the fetched user info in UserConfig on success, casting the result to a nullable UserBean
 * so that a null result is saved as null. Errors are left to HttpObserver's default handling.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import app.util.UserConfig
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.UserBean
import com.dorratia.senxiang.presenter.DeliveryPresenter

/**
 * 自定义Subscriber用于获取用户信息
 */
class UserInfoSubscriber(presenter: DeliveryPresenter, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        val baseResult = baseBean as BaseResult<*>
        UserConfig.saveUserInfo(baseResult.result as UserBean?)
    }
}
