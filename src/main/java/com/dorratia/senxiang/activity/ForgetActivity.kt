/*
 * Hosts either the bind-number or the forget-password flow, chosen by the intent's "action" extra
 * (1 or 2, with 2 as the default). onCreate sets a matching action object on the
 * EditLoginPresenter. It then puts that action's root view inside view_parent and hands the action
 * the submit button. A submit click calls the action's release. Results come back through
 * onLoginResult, which decides which screen comes next.
 */
package com.dorratia.senxiang.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds
import app.view.contract.LoginView
import app.login.password.ResetPasswordView
import app.login.password.VerifyCodeController
import app.util.UserConfig
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.bean.LoginBean
import com.dorratia.senxiang.presenter.EditLoginPresenter

/**
 * 绑定号码或忘记密码界面
 */
class ForgetActivity : BaseActivity<EditLoginPresenter>(), LoginView {

    override fun initViews() {

    }

    override fun createPresenter(): EditLoginPresenter {
        // The presenter gets this activity as its LoginView together with the activity lifecycle.
        return EditLoginPresenter(this, lifecycle)
    }

    override fun initListener() {
        findViewById<Button>(ResourceIds.btn_submit)?.setOnClickListener(this)
        findViewById<View>(ResourceIds.iv_back)?.setOnClickListener(this)
    }

    override fun layout_Id(): Int {
        return R.layout.activity_forget
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1: bind number, 2: forget password
        val actionType = intent.getIntExtra("action", 2)
        findViewById<TextView>(ResourceIds.tv_title)?.setText(if (actionType == 1) R.string.res_title_bind_number else R.string.res_title_forget_password)
        presenter?.apply {
            val rootView = findViewById<LinearLayout>(ResourceIds.view_parent)
            // The voucher is used only by the bind flow, where it becomes the controller's
            // unionId.
            val voucher = intent.getStringExtra("voucher")
            // Any value other than 1 or 2 leaves no action set, so every later use checks
            // hasAction first.
            when (actionType) {
                1 -> {
                    action = VerifyCodeController(
                        rootView,
                        this
                    )
                    (action as VerifyCodeController).unionId = voucher
                }
                2 -> action = ResetPasswordView(rootView, this)
            }

            if (hasAction) {
                // The action is told which flow it serves, using the same 1 or 2 code.
                action.state = actionType
            }
        }

        presenter?.apply {
            val root = when {
                hasAction -> {
                    action.rootView
                }
                else -> null
            }

            // Without an action, the layout's own children stay in place.
            if (root != null) {
                findViewById<LinearLayout>(ResourceIds.view_parent)?.removeAllViews()
                findViewById<LinearLayout>(ResourceIds.view_parent)?.addView(root)
            }
        }

        presenter?.apply {
            val submit = findViewById<Button>(ResourceIds.btn_submit)
            if (hasAction) {
                // The action gets the submit button here, so it can react to input before any
                // click.
                action.onInputListener(submit)
            }
        }
    }

    override fun onNotClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.btn_submit -> presenter?.apply {
                if (hasAction) {
                    // Submit does nothing unless an action exists.
                    action.release()
                }
            }
        }
    }

    override fun onLoginResult(action: Int?, isSucceed: Boolean, bean: LoginBean?) {
        if (isSucceed){
            // Failures are ignored. Action 1 opens MainActivity at index 1 with clear false and
            // keeps this screen. Any other action finishes first, and opens MainActivity with
            // clear true only when a token is now stored.
            when(action){
                1->{
                    if(isSucceed){
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("clear", false)
                        intent.putExtra("index",1)
                        startActivity(intent)
                    }
                }

                else->{
                    finish()
                    if (UserConfig.getToken().isNotEmpty()) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("clear", true)
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
