/*
 * Holds the WeChat app id that WXEntryActivity registers and signs in with.
 */
package com.dorratia.senxiang.wxapi

object OtherServiceConstants {
    object WX {
        const val key = "YOUR_WECHAT_APP_ID"
    }
}
