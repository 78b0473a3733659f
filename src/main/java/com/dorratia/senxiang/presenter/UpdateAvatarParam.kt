package com.dorratia.senxiang.presenter

import com.dorratia.senxiang.request.BaseParam

/**
 * 更新用户头像
 */
class UpdateAvatarParam(val portrait: String?) : BaseParam()
