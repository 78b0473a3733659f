// Stand-in for the WeChat app and WeChat's sign-in service (an authorised login's code for the user's unionid).
package wechat;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WeChatSignIn {
    private static final Map<String, String> unionIds = new ConcurrentHashMap<>();
    private static final AtomicInteger issued = new AtomicInteger();

    private WeChatSignIn() {
    }

    /**
     * The WeChat app: the user with this unionid accepts the app's login request, and WeChat answers the app's
     * wxapi.WXEntryActivity with a one-time auth code, through the SDK's own channel (started on the given context).
     */
    public static void authorize(Context app, String appId, String unionid) {
        String code = "wx-code-" + issued.incrementAndGet();
        unionIds.put(code, unionid);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = app.getPackageName();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    /** The sign-in service: the unionid of the user who got this code; a code is good once (null when unknown or used). */
    public static String unionId(String appId, String code) {
        return code == null ? null : unionIds.remove(code);
    }
}
