package com.dorratia.senxiang.request

// Request params: each property is sent under its own name, next to the BaseParam fields.

/** 登录: password is CommonUtils.encrypt of the typed one. */
class LoginParam : BaseParam() {
    var phone: String? = null
    var password: String? = null
}

/** 绑定手机号 of a WeChat user. */
class BindParam : BaseParam() {
    var code: String? = null
    var phone: String? = null
    var unionid: String? = null
}

/** 获取验证码: type "1" to bind a phone, "2" to reset the password. */
class VerifyParam : BaseParam() {
    var type: String? = null
    var phone: String? = null
}

/** 设置/更新密码 with the code sent to the phone. */
class ForgetParam : BaseParam() {
    var phone: String? = null
    var code: String? = null
    var password: String? = null
}

class BaseStringIdParam : BaseParam() {
    var id: String? = null
}

class JsonParam(val json: String) : BaseParam()

/** 货运点 of a company code in a market. */
class FreightPointParam : BaseParam() {
    var code: String? = null
    var marketId: String? = null
}

/** 订单详情: comma-separated order ids. */
class OrderInfoParam : BaseParam() {
    var orderIds: String? = null
}

/** 地址列表: type 1 寄件, 2 收件; pageNumber is the page, pageSize the rows per page. */
class AddressArrayParam : BaseParam() {
    var type = 0
    var pageSize = 0
    var pageNumber = 0
    var nameOrPhone: String? = null
}

/** 新增/编辑地址: no id creates, an id edits. */
class AddressCreateParam(val type: Int) : BaseParam() {
    var id: String? = null
    var name: String? = null
    var phone: String? = null
    var province: String? = null
    var provinceCode: String? = null
    var city: String? = null
    var cityCode: String? = null
    var area: String? = null
    var areaCode: String? = null
    var address: String? = null
}
