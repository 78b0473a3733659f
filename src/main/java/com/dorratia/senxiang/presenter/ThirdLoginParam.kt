/*
 * Request parameters extending BaseParam with a unionId taken from the voucher.
 */
package com.dorratia.senxiang.presenter

import com.dorratia.senxiang.request.BaseParam

class ThirdLoginParam(voucher: String) : BaseParam() {
    val unionId: String = voucher
}
