/*
 * Runs the phone-verification step of a login flow. It inflates a form with phone and code fields,
 * requests a verification code when the send button is clicked, and counts that button down
 * through its Handler. release() submits the phone, code and unionId to bind. BindCallback then
 * saves the phone and issues a third-party login with the same unionId. The sending flag and
 * countdown field are shared by onClick, handleMessage and run, which together decide when the
 * send button is enabled.
 */
package app.login.password

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.net.HttpObserver
import app.util.ClickGuard
import app.util.UserConfig
import app.view.contract.LoginView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.LoginBean
import com.dorratia.senxiang.presenter.EditLoginPresenter
import com.dorratia.senxiang.presenter.action.ThirdLoginParam
import com.dorratia.senxiang.request.BindParam
import com.dorratia.senxiang.request.VerifyParam
import com.dorratia.senxiang.util.CommonUtils
import java.lang.ref.WeakReference

class VerifyCodeController(
    group: ViewGroup,
    presenter: EditLoginPresenter
) : EditLoginPresenter.ViewAction(presenter), OnClickListener,
    Runnable, Handler.Callback {
    /**
     * Built with this controller as its Callback, so every message lands in handleMessage; it
     * binds to the Looper of the thread that constructs the controller.
     */
    val handler = Handler(this)
    override var rootView: View?
    private var countdown = 0
    /**
     * True from a send-button click until run() clears it; while true, isResendEnabled is false.
     */
    var sending = false
    /**
     * Held weakly so the controller does not keep alive the view whose enabled state follows
     * canSubmit.
     */
    var inputView: WeakReference<View>? = null
    /**
     * Sent with the bind request and again with the third-party login that follows a successful
     * bind.
     */
    var unionId: String? = null

    class BindCallback(
        private val presenter: EditLoginPresenter,
        private val phone: String?,
        context: Context?,
        private val controller: VerifyCodeController
    ) :
        HttpObserver<BaseResult<LoginBean>>(
            context
        ) {
        override fun onError(e: Throwable) {
            super.onError(e)
            val loginView: LoginView? = presenter.view as LoginView?
            loginView?.onLoginResult(controller.state, false, null)
        }

        override fun onSuccess(response: BaseResult<LoginBean>) {
            // The phone is stored under "username" before the follow-up login is sent, so it is
            // saved even if that login later fails.
            UserConfig.preferences.edit().putString("username", phone).apply()
            val unionId = controller.unionId
            // Takes the presenter from the controller rather than this callback's own field; if it
            // is null, no login request is sent.
            val presenter = controller.presenter
            if (presenter != null) {
                @Suppress("UNCHECKED_CAST")
                val observable =
                    presenter.helper.thirdLogin(CommonUtils.sign(ThirdLoginParam(controller, unionId)) as Map<String, Any?>)
                val loginView: LoginView? = presenter.view as LoginView?
                presenter.subscribe2(
                    observable,
                    LoginCallback(presenter, context = loginView?.viewContext, controller, unionId)
                )
            }
        }

    }

    init {
        val presenter: EditLoginPresenter? = this.presenter
        // Inflates only when the presenter has a LoginView with a non-null context; otherwise
        // rootView stays null.
        rootView =
            (if (presenter?.view != null && (presenter.view as LoginView).viewContext != null) LayoutInflater.from((presenter.view as LoginView).viewContext!!) else null)?.let {
                it.inflate(
                    R.layout.layout_verify,
                    group,
                    false
                )
            }
        val tvSendCode: TextView? = findView(R.id.btn_verify_code)
        // The send button starts enabled only if the phone field already holds 11 or more
        // characters and no send is in progress.
        tvSendCode?.isEnabled = isResendEnabled
        val watcher = VerifyWatcher(this)
        val tvPhone: EditText = requireView(R.id.edt_phone)
        tvPhone.addTextChangedListener(watcher)
        val tvCode: EditText = requireView(R.id.edt_verify_code)
        tvCode.addTextChangedListener(watcher)
        val tvSendCode2: TextView? = findView(R.id.btn_verify_code)
        tvSendCode2?.setOnClickListener(this)
        countdown = 60
    }

    /**
     * Tears down the form by cancelling any pending run of this Runnable posted to the send
     * button, then emptying and dropping rootView.
     */
    override fun execute() {
        val tvCode: TextView? = findView(R.id.btn_verify_code)
        tvCode?.removeCallbacks(this)
        if (rootView is ViewGroup) (rootView as ViewGroup).removeAllViews()
        rootView = null
    }

    /**
     * Submits the bind request built from the current field text and unionId; nothing is sent when
     * presenter is null.
     */
    override fun release() {
        val presenter: EditLoginPresenter? = presenter
        if (presenter != null) {
            val tvPhone: EditText? = findView(R.id.edt_phone)
            val phone = tvPhone?.text?.toString()
            val tvCode: EditText? = findView(R.id.edt_verify_code)
            val code = tvCode?.text?.toString()
            val helper = presenter.helper
            val param = BindParam()

            param.code = code
            param.phone = phone
            param.unionid = unionId
            param.sign = CommonUtils.sign(param)
            @Suppress("UNCHECKED_CAST")
            val observable = helper.bind(CommonUtils.sign(param) as Map<String, Any?>)
            val loginView: LoginView? = presenter.view as LoginView?
            presenter.subscribe2(
                observable,
                BindCallback(presenter, phone, loginView?.viewContext, this)
            )
        }
    }

    /**
     * True only when the phone has at least 11 characters and the code is non-empty; for example,
     * a 10-character phone with any code gives false.
     */
    val canSubmit: Boolean
        get() {
            val etPhone: EditText? = findView(R.id.edt_phone)
            val etCode: EditText? = findView(R.id.edt_verify_code)
            val isPhoneEmpty: Boolean = (etPhone?.text == null) || etPhone.text!!.isEmpty()
            if (isPhoneEmpty) return false
            val isPhoneValid = (etPhone?.text?.length ?: 0) >= 11
            if (!isPhoneValid) return false
            val isCodeEmpty: Boolean = (etCode?.text == null) || etCode.text!!.isEmpty()
            return !isCodeEmpty
        }
    /**
     * Uses the same phone test as canSubmit but ignores the code and also requires sending to be
     * false.
     */
    val isResendEnabled: Boolean
        get() {
            val tvPhone: EditText? = findView(R.id.edt_phone)
            return if (tvPhone?.text == null || tvPhone.text!!.isEmpty()) false else tvPhone.text!!.length >= 11 && !sending
        }

    // Counts the resend button down once per second, then restores it.
    override fun handleMessage(message: Message): Boolean {
        // While countdown is above zero, each tick disables the button, shows the remaining
        // seconds and re-posts the message after 1000 ms. Starting from 60, the label runs from
        // 60s down to 1s, and the next tick restores the label, resets countdown to 60 and calls
        // run().
        if (message.what == 232314) {
            if (countdown > 0) {
                val tvCode: TextView? = findView(R.id.btn_verify_code)
                tvCode?.isEnabled = false
                val tvCode2: TextView? = findView(R.id.btn_verify_code)
                tvCode2?.text = "" + countdown + "s"
                countdown--
                handler.sendEmptyMessageDelayed(232314, 1000)
            } else {
                val tvCode: TextView? = findView(R.id.btn_verify_code)
                tvCode?.isEnabled = true
                val tvCode2: TextView? = findView(R.id.btn_verify_code)
                tvCode2?.setText(R.string.hint_forget_verify_code)
                countdown = 60
                run()
            }
        }
        // Returns true for every message, whatever its what value, so the Handler treats all of
        // them as handled.
        return true
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        if (v?.id == R.id.btn_verify_code) {
            sending = true
            v.isEnabled = sending.not()
            val tvPhone: EditText? = findView(R.id.edt_phone)
            val phone = tvPhone?.text?.toString()
            // Any non-empty phone is sent; the 11-character rule only gates the button's enabled
            // state, not this request.
            if (phone?.isEmpty() == false) {
                val presenter = presenter
                if (presenter != null) {
                    val helper = presenter.helper
                    val param = VerifyParam()

                    param.type = "1"
                    param.phone = phone
                    param.sign = CommonUtils.sign(param)
                    @Suppress("UNCHECKED_CAST")
                    val observable = helper.obtainVerifyCode(CommonUtils.sign(param) as Map<String, Any>)
                    val loginView: LoginView? = presenter.view as LoginView?
                    presenter.subscribe2(
                        observable,
                        SendCodeRetryCallback(presenter, loginView?.viewContext, this, phone)
                    )
                }
            } else {
                val presenter = presenter
                if (presenter != null) {
                    val loginView: LoginView? = presenter.view as LoginView?
                    loginView?.showMessage(presenter.getString(R.string.hint_enter_phone_number))
                }
            }
        }
    }

    /**
     * Keeps the first passed view when it is non-null; a call with no views just re-applies
     * canSubmit to the view stored earlier.
     */
    override fun onInputListener(vararg input: View?) {
        if (input.isNotEmpty()) {
            input[0]?.let { inputView = WeakReference(it) }
        }
        inputView?.get()?.isEnabled = canSubmit
    }

    /**
     * Run when the countdown ends: clears the sending flag and re-evaluates the send button from
     * the phone length.
     */
    override fun run() {
        sending = false
        val tvSendCode: TextView? = findView(R.id.btn_verify_code)
        tvSendCode?.isEnabled = isResendEnabled
    }
}
