package app.view.contract

import app.base.BaseView
import com.dorratia.senxiang.bean.LoginBean

interface LoginView : BaseView {
    /** action is the state of the form that asked (1 bind phone, 2 reset password). */
    fun onLoginResult(action: Int?, isSucceed: Boolean, bean: LoginBean?)
}
