/*
 * A startup screen with no content that routes by saved login. After a 200 ms delay it opens
 * MainActivity when UserConfig holds a non-empty token, and LoginActivity otherwise.
 */
package com.dorratia.senxiang.activity

import android.os.Handler
import android.view.View
import app.util.UserConfig
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity

/**
 * 启动过渡页面
 */
class FirstActivity : BaseSimpleActivity() {
    override fun initViews() {
        Handler().postDelayed({
            val token = UserConfig.getToken()
            if (token.isNotEmpty()) {
                MainActivity.Launcher.start(this)
            } else {
               LoginActivity.Launcher.start(this)
            }
            // Finishing takes this screen off the back stack, so Back does not return to it.
            finish()
        }, 200)
    }

    override fun initListener() {

    }

    override fun layout_Id(): Int {
        return R.layout.activity_null
    }

    override fun onNotClick(view: View?) {
    }

    override fun onStatusBarLoad(): Boolean {
        return true
    }

    override fun onStatusBarDark(): Boolean {
        return true
    }
}
