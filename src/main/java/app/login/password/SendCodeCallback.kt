/*
 * Reacts to the verify-code request from ResetPasswordView. Success shows a toast, sets sending,
 * disables the verify button and posts the first countdown tick to the view's handler one second
 * later; errors clear sending.
 */
package app.login.password

import android.view.View
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.R
import com.dorratia.senxiang.presenter.EditLoginPresenter

class SendCodeCallback(private val uiPresenter: EditLoginPresenter?, private val uiView: ResetPasswordView?, phone: String?) : HttpObserver<BaseBean>() {
    override fun onSuccess(response: BaseBean) {
        if (uiPresenter != null) {
            val message = uiPresenter.getString(R.string.hint_toast_obtain_verify_code_success)
            uiPresenter.view?.showMessage(message)
        }
        uiView?.sending = true
        uiView?.findView<View>(R.id.btn_verify_code)?.isEnabled = uiView?.sending != true
        // This first message starts the chain that handleMessage keeps going once a second.
        uiView?.handler?.sendEmptyMessageDelayed(232314, 1 * 1000L)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        uiView?.sending = false
        // This enables the button without the phone-length check that isVerifyEnabled applies.
        uiView?.findView<View>(R.id.btn_verify_code)?.isEnabled = uiView?.sending != true
    }
}
