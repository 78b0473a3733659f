/*
 * Does the same as SendCodeCallback but for a VerifyCodeController and with a context for
 * HttpObserver. Success shows a toast, marks sending, disables the verify button and posts the
 * 232314 message one second later to the controller's handler; errors clear sending.
 */
package app.login.password

import android.content.Context
import android.view.View
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.R
import com.dorratia.senxiang.presenter.EditLoginPresenter

class SendCodeRetryCallback(private val uiPresenter: EditLoginPresenter?, context: Context?, private val uiView: VerifyCodeController?, phone: String?) : HttpObserver<BaseBean>(context) {
    override fun onSuccess(response: BaseBean) {
        if (uiPresenter != null) {
            val message = uiPresenter.getString(R.string.hint_toast_obtain_verify_code_success)
            uiPresenter.view?.showMessage(message)
        }
        uiView?.sending = true
        uiView?.findView<View>(R.id.btn_verify_code)?.isEnabled = uiView?.sending != true
        uiView?.handler?.sendEmptyMessageDelayed(232314, 1 * 1000L)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        uiView?.sending = false
        // Because sending was just cleared, this always enables the button, whatever the current
        // input is.
        uiView?.findView<View>(R.id.btn_verify_code)?.isEnabled = uiView?.sending != true
    }

}
