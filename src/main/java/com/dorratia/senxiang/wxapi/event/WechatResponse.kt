/*
 * WXEntryActivity posts this; unionid is empty when WeChatSignIn returns null.
 */
package com.dorratia.senxiang.wxapi.event

class WechatResponse(val unionid: String) : BaseLoginResponse(1)
