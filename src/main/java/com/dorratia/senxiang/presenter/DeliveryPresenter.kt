/*
 * Loads the delivery screen data with two independent signed requests, transport statistics and
 * personal-center info. Both run through subscribe2, so they are tracked and cancelled when the
 * lifecycle is destroyed.
 */
package com.dorratia.senxiang.presenter

import androidx.lifecycle.Lifecycle
import app.order.callback.UserInfoSubscriber
import app.shared.core.contract.DeliveryView
import app.net.HttpObserver
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.TransportBean
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.util.CommonUtils

class DeliveryPresenter(view: DeliveryView?, lifecycle: Lifecycle?) :
        BaseLifecyclePresenter<DeliveryView>(view, lifecycle) {

    fun loadData() {
        val param = BaseParam()
        // sign is filled first, then CommonUtils.sign runs again on the signed param and that
        // result is cast to the request map.
        param.sign = CommonUtils.sign(param)
        subscribe2(apiHelper.getTransportStatistic(CommonUtils.sign(param) as MutableMap<String, Any?>), object : HttpObserver<BaseResult<TransportBean>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure the view is told with false and no data; on success it gets true with
                // the result's payload.
                view?.showTransportInfo(false, null)
            }

            override fun onSuccess(result: BaseResult<TransportBean>) {
                view?.showTransportInfo(true, result.result)
            }
        })

        // A fresh BaseParam is signed the same way for the second request. Its reply goes to
        // UserInfoSubscriber with this presenter and the view's context, which is null when the
        // view is gone.
        val baseParam = BaseParam()
        baseParam.sign = CommonUtils.sign(baseParam)
        subscribe2(apiHelper.onPersonalCenter(CommonUtils.sign(baseParam) as Map<String, Any?>),UserInfoSubscriber(this,view?.getViewContext()))
    }
}
