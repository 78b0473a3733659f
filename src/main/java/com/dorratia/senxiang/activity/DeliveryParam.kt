/*
 * Builds the delivery submission parameters: the store id comes from the activity's chosen
 * collector and the remark from its footer text field, while nos is assigned by the caller
 * afterwards.
 */
package com.dorratia.senxiang.activity

import com.dorratia.senxiang.R
import com.dorratia.senxiang.request.BaseParam

import android.widget.EditText

/**
 * 派件提交参数
 */
class DeliveryParam(activity: DeliveryScanActivity, picture:String,sign:String): BaseParam() {
    var nos:String? = null //快递单号（逗号拼接）
    val gateId:Long? = activity.collector?.gateId //门店
    val pictureUrl:String = picture //照片
    val signUrl:String = sign //签名
    val remark:String? = activity.footerView.findViewById<EditText>(R.id.edt_remark)?.text?.toString() //备注
}
