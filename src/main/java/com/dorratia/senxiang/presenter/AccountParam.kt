/*
 * Request parameters carrying a bsId and a status, built on BaseParam.
 */
package com.dorratia.senxiang.presenter

import com.dorratia.senxiang.request.BaseParam

class AccountParam(val bsId: String?, val status: Int) : BaseParam()
