/*
 * Builds a reset-password form by stacking the verify-code and new-password layouts in one
 * vertical LinearLayout, and keeps its two buttons in step with the input. Edits go through
 * ResetPasswordWatcher to isVerifyEnabled and isResetValid. A verify-code click sends a signed
 * request whose SendCodeCallback sets sending and posts the first tick to handler; handleMessage
 * then ticks once a second until run re-enables the button. release checks the fields in order and
 * submits a signed password change through SubmitCallback.
 */
package app.login.password

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseBean
import app.net.HttpObserver
import app.util.ClickGuard
import app.util.UserConfig
import com.dorratia.senxiang.R
import com.dorratia.senxiang.presenter.EditLoginPresenter
import com.dorratia.senxiang.request.ForgetParam
import com.dorratia.senxiang.request.VerifyParam
import com.dorratia.senxiang.util.CommonUtils
import java.lang.ref.WeakReference

/**
 * Reset-password form built from two inflated layouts; it runs the verify-code countdown on its
 * own Handler and submits through release.
 */
class ResetPasswordView(parent: ViewGroup?, presenter: EditLoginPresenter) : EditLoginPresenter.ViewAction(presenter), View.OnClickListener, Runnable, Handler.Callback {
    /**
     * Handler(this) routes messages to handleMessage on the looper of the thread that constructs
     * this view.
     */
    val handler = Handler(this)
    /**
     * Set from a verify-code click until the countdown ends or the send fails; while it is true,
     * isVerifyEnabled returns false.
     */
    var sending = false
    var countdown = 60
    /**
     * Must stay declared above init, because Kotlin runs initializers in text order and this null
     * initializer would otherwise overwrite the layout built there.
     */
    var view: View? = null
    /**
     * Set only by onInputListener; until then the watchers have no submit button to update.
     */
    var buttonRef: WeakReference<View?>? = null
    override val rootView: View?
        get() = view

    override fun execute() {
        (view as? ViewGroup?)?.removeAllViews()
        view = null
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) {
            return
        }

        if (v?.id == R.id.btn_verify_code) {
            // The button is disabled before the phone is checked, so it can't be tapped again
            // while the request is pending.
            sending = true
            v.isEnabled = !sending
            val phone = (findView(R.id.edt_phone) as EditText?)?.text?.toString()
            if (!phone.isNullOrEmpty()) {
                val presenter = presenter ?: return
                // Without a stored token the code comes from the login endpoint, and with one from
                // the mine endpoint; both use type "2".
                val observable = if (UserConfig.getToken().isNullOrEmpty()) {
                    val param = VerifyParam()
                    param.type = "2"
                    param.phone = phone
                    // sign is assigned before the second sign call, so the map sent to the API is
                    // built after sign is set.
                    param.sign = CommonUtils.sign(param)
                    presenter.apiHelper.getLoginCode(CommonUtils.sign(param) as Map<String, Any>)
                } else {
                    val param = VerifyParam()
                    param.type = "2"
                    param.phone = phone
                    param.sign = CommonUtils.sign(param)
                    presenter.apiHelper.getMineCode(CommonUtils.sign(param) as Map<String, Any>)
                }
                presenter.subscribe2(observable, SendCodeCallback(presenter, this, phone))
                return
            }

            presenter?.view?.showMessage(presenter?.getString(R.string.hint_enter_phone_number))
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        // once-per-second countdown tick of the verify code button
        if (msg?.what == 232314) {
            // Trace: the first tick shows "60s" and leaves 59, and the sixtieth shows "1s" and
            // leaves 0. The next tick restores the label, resets countdown to 60 and calls run, so
            // the button comes back about 61 seconds after the send succeeds.
            if (countdown > 0) {
                (findView(R.id.btn_verify_code) as TextView?)?.apply {
                    isEnabled = false
                    text = "${countdown}s"
                }
                countdown -= 1
                handler.sendEmptyMessageDelayed(232314, 1 * 1000L)
            } else {
                (findView(R.id.btn_verify_code) as TextView?)?.apply {
                    isEnabled = true
                    setText(R.string.hint_forget_verify_code)
                }
                countdown = 60
                // run re-applies isVerifyEnabled, so a phone under 11 characters keeps the button
                // disabled.
                run()
            }
        }
        return true
    }

    override fun onInputListener(vararg args: View?) {
        if (args.isNotEmpty()) {
            // Only a non-null first argument replaces the stored button; a call with no arguments
            // re-evaluates the one already held.
            args[0]?.let { buttonRef = WeakReference(it) }
        }
        buttonRef?.get()?.isEnabled = isResetValid() == true
    }

    /**
     * Run when the countdown ends: clears sending so the verify button is enabled again once the
     * phone has 11+ characters.
     */
    override fun run() {
        sending = false
        findView<View>(R.id.btn_verify_code)?.isEnabled = isVerifyEnabled() == true
    }

    /**
     * True when the phone has 11+ characters, the code is non-empty, and the password has 6+
     * characters and matches the confirmation. Example: a 10-character phone leaves verifyCode
     * null, so the result is false whatever the passwords are.
     */
    fun isResetValid(): Boolean {
        val phone = (findView(R.id.edt_phone) as EditText?)?.text
        val phoneNumValid = (phone?.length ?: 0) >= 11
        val verifyCode = if (phoneNumValid) (findView(R.id.edt_verify_code) as EditText?)?.text else null
        val verifyValid = !verifyCode.isNullOrEmpty()
        val password = (findView(R.id.edt_password) as EditText?)?.text
        val passwordConfirm = (findView(R.id.edt_password_again) as EditText?)?.text
        val passwordConfirmValid = ((password?.length
                ?: 0) >= 6) && password.toString() == passwordConfirm?.toString()
        return verifyValid && passwordConfirmValid

    }

    fun isVerifyEnabled(): Boolean {
        val phone = (findView(R.id.edt_phone) as EditText?)?.text
        val phoneNumValid = (phone?.length ?: 0) >= 11
        return phoneNumValid && !sending
    }


    init {
        // With no view context nothing is built and view stays null.
        val content = presenter.view?.viewContext
        content?.let {
            view = LinearLayout(it).also { v ->
                v.layoutParams = v.layoutParams?.also { l ->
                    l.width = ViewGroup.LayoutParams.MATCH_PARENT
                    l.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                v.orientation = LinearLayout.VERTICAL
                // With attachToRoot false, parent only supplies layout params; each inflated
                // layout is added to the LinearLayout.
                LayoutInflater.from(it).inflate(R.layout.layout_verify, parent, false).let { o -> v.addView(o) }
                LayoutInflater.from(it).inflate(R.layout.layout_new_password, parent, false).let { o -> v.addView(o) }
            }
        }

        // One watcher serves all four fields, so any edit re-evaluates both buttons.
        val watcher = ResetPasswordWatcher(this)
        findView<View>(R.id.btn_verify_code)?.isEnabled = isVerifyEnabled() == true
        (requireView(R.id.edt_phone) as EditText).addTextChangedListener(watcher)
        (requireView(R.id.edt_verify_code) as EditText).addTextChangedListener(watcher)
        (requireView(R.id.edt_password) as EditText).addTextChangedListener(watcher)
        (requireView(R.id.edt_password_again) as EditText).addTextChangedListener(watcher)
        findView<View>(R.id.btn_verify_code)?.setOnClickListener(this)
    }
    override fun release() {
        // Checks run in order: phone present, phone 11+ characters, code present, password
        // present, and the first failure shows its hint. The 6-character and confirmation rules
        // act only through isResetValid, which enables the submit button.
        val phone: String? = (findView(R.id.edt_phone) as EditText?)?.text?.toString()
        val verifyCode: String? = (findView(R.id.edt_verify_code) as EditText?)?.text?.toString()
        val password: String? = (findView(R.id.edt_password) as EditText?)?.text?.toString()

        val presenter = presenter ?: return
            if (!phone.isNullOrEmpty()) {
                if (phone.length >= 11) {
                    if (!verifyCode.isNullOrEmpty()) {
                        if (!password.isNullOrEmpty()) {
                            // Same token split as the code request: the login endpoint without a
                            // token, the mine endpoint with one.
                            val observable = if (UserConfig.getToken().isNullOrEmpty()) {
                                val param = ForgetParam()
                                param.phone = phone
                                param.code = verifyCode
                                // The password is put in encrypted form before sign runs.
                                param.password = CommonUtils.encrypt(password)
                                param.sign = CommonUtils.sign(param)
                                presenter.apiHelper.setPassword(CommonUtils.sign(param) as Map<String, Any>)
                            } else {
                                val param = ForgetParam()
                                param.phone = phone
                                param.code = verifyCode
                                param.password = CommonUtils.encrypt(password)
                                param.sign = CommonUtils.sign(param)
                                presenter.apiHelper.updatePassword(CommonUtils.sign(param) as Map<String, Any>)
                            }
                            presenter.subscribe2(observable, SubmitCallback(presenter, presenter.view?.viewContext, this, phone, verifyCode, password))
                        } else {
                            presenter.view?.showMessage(presenter.getString(R.string.hint_enter_password))
                        }
                    } else {
                        presenter.view?.showMessage(presenter.getString(R.string.hint_enter_verify_code))
                    }
                } else {
                    presenter.view?.showMessage(presenter.getString(R.string.hint_toast_enter_true_number))
                }
            } else {
                presenter.view?.showMessage(presenter.getString(R.string.hint_enter_phone_number))
            }

    }

    /**
     * Reports the password change to the presenter's view tagged with this view's state; success
     * carries no bean, and errors first pass through HttpObserver's own handling.
     */
    private class SubmitCallback(private val uiPresenter: EditLoginPresenter?, context: Context?, private val uiView: ResetPasswordView?, phone: String?, verifyCode: String?, password: String?) : HttpObserver<BaseBean>(context) {
        override fun onSuccess(response: BaseBean) {
            val presenter = uiPresenter ?: return
            presenter.view?.onLoginResult(uiView?.state, true, null)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            uiPresenter?.view?.onLoginResult(uiView?.state, false, null)
        }
    }

}
