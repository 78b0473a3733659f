/*
 * Runs the phone/password and WeChat sign-in screen, and sends a successful login either to
 * MainActivity or, when a phone number must be bound, to ForgetActivity. Phone logins are checked
 * locally first; the password is then encrypted and the parameters signed before the presenter's
 * helper sends them with LoginCallback. WeChat login begins with a SendAuth request through a
 * lazily created IWXAPI. Its result arrives later as a BaseLoginResponse on the default EventBus,
 * which this activity joins in onCreate and leaves in onDestroy. The unionid from that result is
 * signed into a third-party login handled by LoginResultCallback.
 */
package com.dorratia.senxiang.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.Keep
import app.order.callback.LoginCallback
import app.order.callback.LoginResultCallback
import app.util.Prefs
import app.view.contract.LoginScreenView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.presenter.LoginPresenter
import com.dorratia.senxiang.presenter.ThirdLoginParam
import com.dorratia.senxiang.request.LoginParam
import com.dorratia.senxiang.util.CommonUtils
import com.dorratia.senxiang.wxapi.OtherServiceConstants
import com.dorratia.senxiang.wxapi.event.BaseLoginResponse
import com.dorratia.senxiang.wxapi.event.WechatResponse
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity<LoginPresenter>(), LoginScreenView{

    /** 微信登录返回的信息  */
    private var resp: WechatResponse? = null

    /**
     * Opens this screen from any Context without extras.
     */
    object Launcher {
        fun start(context: Context) {
            Intent(context, LoginActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    override fun createPresenter() = LoginPresenter(this, lifecycle)

    override fun layout_Id() = R.layout.activity_login

    /**
     * Created on the first WeChat button tap and reused for later taps.
     */
    private var iwxapi: IWXAPI? = null


    /**
     * True only when the username has at least 11 characters and the password is non-empty; the
     * length > 0 checks are implied by these. For example, a 10-character username returns false
     * whatever the password is, and a null Editable in either field also returns false.
     */
    private fun isInputValid(): Boolean {
        edt_username?.text?.run {
            if (length > 0 && length >= 11) {
                edt_password?.text?.run {
                    if (length > 0) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun initListener() {
        edt_username?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Both watchers rerun the same check, so the button follows whichever field was
                // edited last.
                btn_login?.setEnabled(isInputValid())
            }
        })
        edt_password?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                btn_login?.setEnabled(isInputValid())
            }
        })

        iv_back?.setOnClickListener(this);
        iv_wechat?.setOnClickListener(this);
        btn_login?.setOnClickListener(this);
        btn_forget?.setOnClickListener(this);
    }



    /**
     * true is treated as a completed login, which opens MainActivity and closes this screen; false
     * changes nothing.
     */
    override fun setConfirmEnabled(enable: Boolean) {
        if (enable) {
            MainActivity.Launcher.start(this)
            finish()
        }
    }

    override fun initViews() {
        // Prefills the stored username and computes the button state from it, so the screen starts
        // in line with isInputValid.
        edt_username?.setText(Prefs.preferences.getString("username", ""))
        btn_login?.setEnabled(isInputValid())
    }

    /**
     * Only success is acted on. A bind-phone result sends the unionId to ForgetActivity as
     * "voucher" with action 1, whereas the forget button uses action 2 and sends no voucher.
     */
    override fun showResult(success: Boolean, needBindPhone: Boolean, unionId: String?) {
        if (success) {
            if (needBindPhone) {
                showMessage("请先绑定手机号!")
                Intent(this, ForgetActivity::class.java).run {
                    putExtra("action", 1)
                    putExtra("voucher", unionId)
                    startActivity(this)
                }

            } else {
                MainActivity.Launcher.start(this)
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be paired with the unregister in onDestroy. WeChat results reach onOtherLogin only
        // while the activity is registered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Keep
    @Subscribe
    fun onOtherLogin(event: BaseLoginResponse?) {
        event?.run {
            if (type == 1) {
                resp = this as? WechatResponse
                if (resp?.unionid.isNullOrEmpty()) {
                    showMessage("微信登录功能异常")
                } else {
                    presenter?.run {
                        // The !! can only run after the check above has ruled out both a null resp
                        // and an empty unionid.
                        val unionid: String = resp!!.unionid
                        // Inside presenter.run, this is the presenter, not the activity, so the
                        // presenter is what gets passed to LoginResultCallback.
                        helper.thirdLogin(CommonUtils.sign(ThirdLoginParam(unionid))as Map<String, Any?>).subscribe2( LoginResultCallback(
                                this,
                                unionid,
                                view?.viewContext
                            ))
                    }
                }
            }
        }
    }

    override fun onNotClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.iv_wechat -> {
                if (iwxapi == null) {
                    OtherServiceConstants.WX.run {
                        // The same app key is used to create the API, with signature checking on,
                        // and to register the app.
                        WXAPIFactory.createWXAPI(applicationContext, key, true).run {
                            registerApp(key)
                            iwxapi = this
                        }
                    }
                }
                // The snsapi_userinfo scope asks for user-info authorization. state carries the
                // package name, and transaction is a millisecond timestamp that tells requests
                // apart.
                SendAuth.Req().run {
                    scope = "snsapi_userinfo";
                    state = packageName
                    transaction = System.currentTimeMillis().toString()
                    iwxapi?.sendReq(this)
                }
            }


            R.id.btn_forget -> {
                Intent(this, ForgetActivity::class.java).run {
                    putExtra("action", 2)
                    startActivity(this)
                }
            }

            R.id.btn_login -> {
                presenter?.run {
                    val username = edt_username?.text?.toString()
                    val password = edt_password?.text?.toString()
                    // These checks mirror isInputValid but show a separate message for each
                    // failure, in this order: empty phone, phone shorter than 11 characters, empty
                    // password. Each return exits onNotClick.
                    if (username.isNullOrEmpty()) {
                        this.view?.showMessage(getString(R.string.hint_enter_phone_number))
                        return
                    }
                    if (username.length < 11) {
                        this.view?.showMessage(getString(R.string.hint_toast_enter_true_number))
                        return
                    }
                    if (password.isNullOrEmpty()) {
                        this.view?.showMessage(getString(R.string.hint_enter_password))
                        return
                    }
                    // The signing works as in the other requests: sign is computed over the param
                    // before it is set, then the completed param is signed again and cast. Only
                    // the encrypted password is sent.
                    helper.login(CommonUtils.sign(LoginParam().apply {
                        phone = username
                        this.password = CommonUtils.encrypt(password)
                        sign = CommonUtils.sign(this)
                    }) as Map<String, Any?>)
                        .subscribe2( LoginCallback(this, username, this.view?.viewContext))
                }
            }
        }
    }
}
