package com.dorratia.senxiang.wxapi

import android.app.Activity
import android.os.Bundle
import com.dorratia.senxiang.wxapi.event.WechatResponse
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import wechat.WeChatSignIn

/**
 * 微信回调页面: WeChat answers the login request here; the auth code is turned into the user's
 * unionid and posted for LoginActivity.onOtherLogin.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var iwxapi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iwxapi = WXAPIFactory.createWXAPI(this, OtherServiceConstants.WX.key, true)
        iwxapi?.handleIntent(intent, this)
        // The page only carries WeChat's answer: it closes at once, back to the login screen.
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Only an accepted login carries a code; a refused or cancelled one posts nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            val code = resp.code
            GlobalScope.launch(Dispatchers.IO) {
                val unionid = WeChatSignIn.unionId(OtherServiceConstants.WX.key, code)
                withContext(Dispatchers.Main) {
                    EventBus.getDefault().post(WechatResponse(unionid ?: ""))
                }
            }
        }
    }
}
