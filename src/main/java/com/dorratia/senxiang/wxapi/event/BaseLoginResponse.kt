package com.dorratia.senxiang.wxapi.event

/** A third-party login result posted on EventBus; type 1 is WeChat. */
open class BaseLoginResponse(val type: Int)
