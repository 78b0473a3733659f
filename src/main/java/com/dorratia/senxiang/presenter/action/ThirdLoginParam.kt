/*
 * Wraps the given voucher as the unionId field of a BaseParam request parameter.
 */
package com.dorratia.senxiang.presenter.action

import app.login.password.VerifyCodeController

import com.dorratia.senxiang.request.BaseParam

class ThirdLoginParam(
    verifyCodeController: VerifyCodeController,
    voucher: String?
) : BaseParam() {
    val unionId: String? = voucher
}
