/*
 * After every edit to a watched field, both buttons are recomputed: the submit button held in
 * buttonRef follows isResetValid, and the verify-code button follows isVerifyEnabled, so an active
 * send or countdown keeps it disabled.
 */
package app.login.password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dorratia.senxiang.R

class ResetPasswordWatcher(private val uiView: ResetPasswordView?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val active = uiView?.isResetValid() == true
        uiView?.buttonRef?.get()?.isEnabled = active
        uiView?.findView<View>(R.id.btn_verify_code)?.isEnabled = uiView?.isVerifyEnabled() == true
    }
}
