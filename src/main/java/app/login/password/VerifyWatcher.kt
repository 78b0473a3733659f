/*
 * After each edit to a watched field, the view held in the controller's inputView follows
 * canSubmit, and the verify-code button follows isResendEnabled.
 */
package app.login.password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dorratia.senxiang.R

class VerifyWatcher(private val uiView: VerifyCodeController?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        uiView?.inputView?.get()?.isEnabled = uiView?.canSubmit == true
        uiView?.findView<View>(R.id.btn_verify_code)?.isEnabled = uiView?.isResendEnabled == true
    }
}
