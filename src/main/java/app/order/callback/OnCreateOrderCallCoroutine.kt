/*
 * Checks and completes an order before sending it: the sender and every receiver need full
 * addresses, every receiver needs goods details, and missing region codes are looked up from the
 * address text. Every receiver must share the sender's province and city codes. Any failure shows
 * its message on the main thread and reports a failed creation. Only when all items pass is the
 * receiver list serialized into the param, signed and submitted through subscribe2, with an
 * OrderCreateCallback reporting the outcome.
 */
package app.order.callback

import app.util.JsonHelper
import com.dorratia.senxiang.bean.model.OrderReceiveModel
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.OrderCreateParam
import com.dorratia.senxiang.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程创建订单
 */
suspend fun OrderPresenter.createOrderCoroutine(
    param: OrderCreateParam,
    list: List<OrderReceiveModel>
) {
    try {
        // 地址信息
        if (param.senderProvinceCode.isNullOrEmpty() || param.senderCityCode.isNullOrEmpty() || param.senderAreaCode.isNullOrEmpty()) {
            // Runs when any one of the three sender codes is missing, yet overwrites all three
            // with the lookup result. execute() blocks the coroutine's current thread until the
            // reply arrives.
            val code = apiHelper.analysisAddress("${param.senderProvince}${param.senderCity}${param.senderArea}")
                .execute()

            // If the response has no body or no result, the codes become null and the check below
            // throws.
            param.senderProvinceCode = code.body()?.result?.provinceCode
            param.senderCityCode = code.body()?.result?.cityCode
            param.senderAreaCode = code.body()?.result?.areaCode
        }

        if (isNullOrEmpty(param.senderProvinceCode) || isNullOrEmpty(param.senderCityCode) || isNullOrEmpty(
                param.senderAreaCode
            )
        ) {
            // Caught by the outer catch, which reports it to the view like any other failure.
            throw RuntimeException("寄件人地址信息异常，请重新编辑地址")
        }

        // Items are checked in order and may be updated in place, so looked-up codes are written
        // back into the models and end up in the serialized accepter.
        list.forEachIndexed { index, orderReceiveModel ->
            try {
                if (isNullOrEmpty(orderReceiveModel.province) || isNullOrEmpty(
                        orderReceiveModel.city
                    ) || isNullOrEmpty(orderReceiveModel.area)
                ) {
                    // Items are numbered from one in messages, so the item at index 0 is reported
                    // as item 1.
                    throw RuntimeException("第${index + 1}项，地址信息不完整，请检查")
                } else if (
                    isNullOrEmpty(orderReceiveModel.goodsTypeId)
                    || isNullOrEmpty(orderReceiveModel.goodsTypeName)
                    || isNullOrEmpty(orderReceiveModel.goodsWeight)
                    || isNullOrEmpty(orderReceiveModel.goodsNum)
                ) {
                    throw RuntimeException("第${index + 1}项，物品信息不完整，请检查")
                } else if (
                    orderReceiveModel.provinceCode.isNullOrEmpty()
                    || orderReceiveModel.cityCode.isNullOrEmpty()
                    || orderReceiveModel.areaCode.isNullOrEmpty()
                ) {
                    // 地址编码缺失时, 按地址查询编码
                    val code = apiHelper.analysisAddress("${orderReceiveModel.province}${orderReceiveModel.city}${orderReceiveModel.area}")
                        .execute()

                    orderReceiveModel.provinceCode = code.body()?.result?.provinceCode
                    orderReceiveModel.cityCode = code.body()?.result?.cityCode
                    orderReceiveModel.areaCode = code.body()?.result?.areaCode

                    if (isNullOrEmpty(orderReceiveModel.provinceCode) || isNullOrEmpty(orderReceiveModel.cityCode) || isNullOrEmpty(
                            orderReceiveModel.areaCode
                        )
                    ) {
                        throw RuntimeException("第${index + 1}项，收件人地址信息异常，请重新编辑地址")
                    } else {
                        // Same-city rule: the province and city codes must match the sender's, but
                        // the area code may differ. For example, a receiver in the sender's city
                        // but in another district passes.
                        if (param.senderProvinceCode != orderReceiveModel.provinceCode || param.senderCityCode != orderReceiveModel.cityCode) {
                            throw RuntimeException("第${index + 1}项，收件人地址信息与寄件人地址不同，同城无法建单")
                        }

                        // Acts as continue and moves on to the next item.
                        return@forEachIndexed
                    }
                } else if (
                    isNullOrEmpty(orderReceiveModel.provinceCode) || isNullOrEmpty(
                        orderReceiveModel.cityCode
                    ) || isNullOrEmpty(orderReceiveModel.areaCode)
                ) {
                    throw RuntimeException("第${index + 1}项，收件人地址信息异常，请重新编辑地址")
                } else if (param.senderProvinceCode != orderReceiveModel.provinceCode || param.senderCityCode != orderReceiveModel.cityCode) {
                    throw RuntimeException("第${index + 1}项，收件人地址信息与寄件人地址不同，同城无法建单")
                } else {
                    return@forEachIndexed
                }

            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    view?.showMessage(e.message)
                    view?.onOrderCreated(false)
                }
                // This returns from createOrderCoroutine itself, so no order is sent once any item
                // fails.
                return
            }
        }
        // 收件人
        param.accepter = JsonHelper.gson.toJson(list)
        // Signed again now that the codes and accepter are in, so the sign covers what is sent.
        param.sign = CommonUtils.sign(param)

        withContext(Dispatchers.Main) {
            subscribe2(
                apiHelper.addOrder(CommonUtils.sign(param) as Map<String, Any?>),
                OrderCreateCallback(
                    this@createOrderCoroutine
                )
            )
        }
    } catch (e: Exception) {
        // Catches sender-address failures and any error from serializing, signing or submitting.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            view?.showMessage(e.message)
            view?.onOrderCreated(false)
        }
    }
}
