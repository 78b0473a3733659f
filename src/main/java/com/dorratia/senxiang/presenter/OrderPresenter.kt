/*
 * Turns order, freight, market-layout and account requests into signed parameter maps, sends them
 * through apiHelper with subscribe, and reports results either to the OrderStatisticsView or to
 * lambdas the caller supplies. Most methods build a BaseParam subclass and store
 * CommonUtils.sign(param) in its sign field. They then call sign again and cast that result to the
 * Map the API method takes, so the second call already sees sign filled in. Each observer casts
 * the incoming BaseBean to the BaseResult or BasePageResult shape it expects. The only state kept
 * between calls is pageIndex, which reloadArrayOrders resets and a failed loadArrayOrders steps
 * back.
 */
package com.dorratia.senxiang.presenter

import androidx.lifecycle.Lifecycle
import app.base.BaseBean
import app.order.callback.BaseResultCallback
import app.order.callback.CollectorListCallback
import app.net.HttpObserver
import app.order.callback.ListResultCallback
import app.order.callback.MarketCollectorCallback
import app.order.callback.MarketGateCallback
import app.order.callback.OrderEditCallback
import app.order.callback.ResultCallback
import app.util.UserConfig
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BasePageResult
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.request.FreightPointParam
import com.dorratia.senxiang.request.MarketParam
import com.dorratia.senxiang.request.OrderEditParam
import com.dorratia.senxiang.request.OrderArrayParam
import com.dorratia.senxiang.request.OrderInfoParam
import com.dorratia.senxiang.request.ReceiverOrderParam
import com.dorratia.senxiang.util.CommonUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class OrderPresenter(view: OrderStatisticsView, owner: Lifecycle) : BaseLifecyclePresenter<OrderStatisticsView>(view, owner) {

    /**
     * Current page of the order list: reloadArrayOrders sets it to 1 and a failed loadArrayOrders
     * decrements it, but nothing in this class advances it.
     */
    var pageIndex = 1

    fun receiveOrder(no: String, items: List<ExpressItemsModel>) {

        val param = ReceiverOrderParam()
        // Only nos is set, taken from the caller's string as is. The items list never goes into
        // the request.
        param.nos = no
        param.sign = CommonUtils.sign(param)
        val map = CommonUtils.sign(param) as Map<String, Any?>


        subscribe(apiHelper.onReceiveOrder(map), object : HttpObserver<BaseBean>(view?.viewContext) {
            override fun onError(e: Throwable) {
                super.onError(e)
                view?.onOrderReceived(false, null)
            }

            override fun onSuccess(response: BaseBean?) {
                // The response body is not read: the view receives the same items the caller
                // passed in, not anything from the server.
                view?.onOrderReceived(true, items)
            }
        })
    }

    /**
     * 获取收件统计数据
     */
    fun loadReceivingStatistics(param: BaseParam) {

        // Signs the caller's param as given, without writing its sign field first. On failure the
        // view gets null instead of a StatisticsItemBean.
        subscribe(apiHelper.onReceivingStatistics(CommonUtils.sign(param) as Map<String, Any?>), object : HttpObserver<BaseBean>(view?.viewContext) {
            override fun onError(e: Throwable) {
                super.onError(e)
                view?.onStatisticsItemLoaded(false, null)
            }

            override fun onSuccess(response: BaseBean?) {
                val result = response as BaseResult<StatisticsItemBean>
                view?.onStatisticsItemLoaded(true, result.result)
            }
        })
    }

    /**
     * 刷新订单列表
     */
    fun reloadArrayOrders(param: OrderArrayParam) {
        // Resets paging before loading, so a refresh always requests as page 1 and the observer
        // receives the view context.
        pageIndex = 1
        loadArrayOrders(pageIndex, param)
    }

    /**
     * 加载运输订单列表
     */
    fun loadTransportOrders(page: Int, param: BaseParam) {
        // Only page 1 hands the view context to the observer, and later pages pass null. The view
        // receives the page part of a BasePageResult whose records are DeliveryBean.
        subscribe(apiHelper.transportOrderList(CommonUtils.sign(param) as Map<String, Any?>),
                object : HttpObserver<BaseBean>(if (page == 1) view?.viewContext else null) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.showRecords(false, null)
                    }

                    override fun onSuccess(response: BaseBean?) {
                        val result = response as BasePageResult<BaseRecords<DeliveryBean>>
                        view?.showRecords(true, result.page)
                    }
                })
    }

    /**
     * 加载订单列表
     */
    fun loadArrayOrders(page: Int, param: OrderArrayParam) {
        // The page argument does not go into the request, since the param is sent as given. It
        // only decides whether the observer receives the view context.
        subscribe(apiHelper.obtainArrayOrder(CommonUtils.sign(param) as Map<String, Any?>),
                object : HttpObserver<BaseBean>(if (page == 1) view?.viewContext else null) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Steps the shared pageIndex back by one whatever page was requested.
                        pageIndex--

                        view?.onOrderLoaded(false, null)
                    }

                    override fun onSuccess(response: BaseBean?) {
                        val result = response as BaseResult<OrderItemBean>
                        view?.onOrderLoaded(true, result.result)
                    }
                })
    }

    /**
     * 获取货运点列表
     */
    fun loadDefaultFreightPoints(code: String? = null) {
        val param = FreightPointParam()
        param.code = code
        // Prefers the user bean's markerId converted to a string, and falls back to
        // UserConfig.getMarketId() only when the bean or its markerId is null.
        // MarketCollectorListParam checks the two sources in the opposite order.
        param.marketId = UserConfig.getUserBean()?.markerId?.toString() ?: UserConfig.getMarketId()
        param.sign = CommonUtils.sign(param)
        // The outcome goes to ListResultCallback, which receives this presenter, instead of to an
        // inline observer.
        subscribe(apiHelper.onFreightPoints(CommonUtils.sign(param) as Map<String, Any?>), ListResultCallback(this, view?.viewContext))
    }


    /**
     * 订单详情
     */
    fun loadOrderInfo(orderId: String) {
        val param = OrderInfoParam()
        // A single id is placed in orderIds, and the view later receives a list of
        // ExpressItemsModel, or null on failure.
        param.orderIds = orderId
        param.sign = CommonUtils.sign(param)
        val map = CommonUtils.sign(param) as Map<String, Any?>

        subscribe(apiHelper.obtainOrderInfo(map), object : HttpObserver<BaseBean>(view?.viewContext) {
            override fun onError(e: Throwable) {
                super.onError(e)
                view?.onLogisticsLoaded(false, null)
            }

            override fun onSuccess(response: BaseBean?) {
                val result = response as BaseResult<MutableList<ExpressItemsModel>>
                view?.onLogisticsLoaded(true, result.result)
            }
        })
    }


    /**
     * 取消订单
     */
    fun cancelOrder(orderNos: String?, callback: ((Boolean) -> Unit)) {
        // Null or empty orderNos stop here: the view's showMessage is called, no request is sent
        // and callback is never invoked.
        if (isNullOrEmpty(orderNos)) {
            view?.showMessage("")
            return
        }

        // An anonymous subclass adds a nos property to an otherwise plain BaseParam, and that
        // object is what gets signed.
        val param: BaseParam = object : BaseParam() {
            val nos = orderNos
        }
        param.sign = CommonUtils.sign(param)
        val map = CommonUtils.sign(param) as Map<String, Any?>

        subscribe(apiHelper.cancelOrder(map), object : HttpObserver<BaseBean>(view?.viewContext) {
            override fun onError(e: Throwable) {
                super.onError(e)
                callback(false)
            }

            override fun onSuccess(response: BaseBean?) {
                callback(true)
            }
        })
    }


    /**
     * 获取运输公司列表
     */
    fun loadFreightPoints(type: Int = 0, callback: ((Boolean, list: List<FreightPointBean>?) -> Unit)? = null) {
        // Branches on the ordinal of the management type. Ordinal 1 asks for a company list by
        // market and ordinal 2 for the collector's own company. Any other ordinal sends no request
        // and never calls callback.
        when (UserConfig.getManagementType().ordinal) {
            1 -> {
                val marketParam = MarketParam()
                // type defaults to 0, which is the value loadExpressCompanies always sends.
                marketParam.managementType = type
                marketParam.marketId = UserConfig.getMarketId()
                marketParam.sign = CommonUtils.sign(marketParam)
                val map = CommonUtils.sign(marketParam) as Map<String, Any?>

                subscribe(apiHelper.getCompanyList(map),
                        object : HttpObserver<BaseBean>(view?.viewContext) {
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                callback?.invoke(false, null)
                            }

                            override fun onSuccess(response: BaseBean?) {
                                val result = response as BaseResult<List<FreightPointBean>>
                                callback?.invoke(true, result.result)
                            }
                        })

            }
            2 -> {
                val param = BaseParam()
                param.sign = CommonUtils.sign(param)
                val map = CommonUtils.sign(param) as Map<String, Any?>

                subscribe(apiHelper.getCollectorFreightCompany(map),
                        object : HttpObserver<BaseBean>(view?.viewContext) {
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                callback?.invoke(false, null)
                            }

                            override fun onSuccess(response: BaseBean?) {
                                // This endpoint yields a single FreightPointBean. Wrapping it in a
                                // one-element list gives callback the same List shape as branch 1.
                                val result = response as BaseResult<FreightPointBean>
                                val list = ArrayList<FreightPointBean>().apply {
                                    add(result.result)
                                }
                                callback?.invoke(true, list)
                            }
                        })
            }
            else -> {

            }
        }

    }


    /**
     * 快递公司列表 for a new order
     */
    fun loadExpressCompanies(callback: (Boolean, List<FreightPointBean>?) -> Unit) = loadFreightPoints(callback = callback)

    /**
     * 市场楼层
     */
    fun getMarketFloor(callback: (Boolean, List<StallLabelModel>?) -> Unit) {
        // Nothing is signed here. The untyped result is cast to a nullable list of
        // StallLabelModel, so a null result reaches callback as null.
        subscribe(apiHelper.getMarketFloor(), ResultCallback(this, { success, result ->
            callback(success, result as List<StallLabelModel>?)
        }, view?.viewContext))
    }

    /**
     * 楼层里的仓号
     */
    fun getMarketBsGate(floorId: String?, name: String?) {
        // No view context is passed: MarketGateCallback receives only the presenter and handles
        // both outcomes.
        val param = MarketBsGateParam(floorId, name)
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.getMarketBsGate(CommonUtils.sign(param) as Map<String, Any?>), MarketGateCallback(this))
    }

    /**
     * 自己的仓号
     */
    fun getCollectorList(name: String?) {
        // The result goes to CollectorListCallback with the presenter only, and no view context is
        // passed.
        val param = CollectorListParam(name)
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.getCollectorBsGate(CommonUtils.sign(param) as Map<String, Any?>), CollectorListCallback(this))
    }

    /**
     * 市场的仓号
     */
    fun getMarketCollectorList(name: String?) {
        // MarketCollectorListParam reads the market id from UserConfig while it is being built, so
        // the value is taken at the moment of this call.
        val param = MarketCollectorListParam(name)
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.getMarketCollectorBsGate(CommonUtils.sign(param) as Map<String, Any?>), MarketCollectorCallback(this))
    }

    /**
     * 运费: the price of a waybill of this weight from the stall to the city, with the company of the code
     */
    fun getRealPrice(bsId: String?, marketId: String?, cityCode: String?, code: String?, weight: String?, callback: (String?) -> Unit) {
        // Argument order differs from this method's signature: weight moves to second place,
        // cityCode becomes addressCode and code becomes deliveryCode.
        val param = RealPriceParam(bsId, weight, marketId, cityCode, code)
        param.sign = CommonUtils.sign(param)
        // The success flag is dropped, and callback gets only the value cast to String?.
        subscribe(apiHelper.getBsFreightCharge(CommonUtils.sign(param) as Map<String, Any?>),
                BaseResultCallback(this, { _, price -> callback(price as String?) }, view?.viewContext))
    }

    /**
     * 仓号账目 of the orders in this status
     */
    fun getAccount(bsId: String?, status: Int, callback: (Boolean, String?) -> Unit) {
        // status is sent unchanged, and callback receives both the success flag and the fee cast
        // to String?.
        val param = AccountParam(bsId, status)
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.getBsAccount(CommonUtils.sign(param) as Map<String, Any?>),
                BaseResultCallback(this, { success, fee -> callback(success, fee as String?) }, view?.viewContext))
    }

    /**
     * 订单真实价格 at a new weight
     */
    fun getOrderRealPrice(no: String?, weight: String?, callback: (Boolean, ExpressItemsModel?) -> Unit) {
        // Sends the order number with the new weight. callback gets an ExpressItemsModel or null.
        val param = OrderRealPriceParam(no, weight)
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.getOrderRealPrice(CommonUtils.sign(param) as Map<String, Any?>),
                BaseResultCallback(this, { success, model -> callback(success, model as ExpressItemsModel?) }, view?.viewContext))
    }

    /**
     * 改单
     */
    fun updateOrder(param: OrderEditParam) {
        // Writes sign into the caller's own param object, the same instance that OrderEditCallback
        // then receives.
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.updateOrder(CommonUtils.sign(param) as Map<String, Any?>), OrderEditCallback(this, param, view?.viewContext))
    }

    /**
     * True only for null or a zero-length string; a string of spaces returns false.
     */
    fun isNullOrEmpty(s: String?): Boolean {
        return s == null || s.isEmpty()
    }

    /**
     * 创建文件分块
     */
    fun createFileParts(path: String): List<MultipartBody.Part> {
        // Builds a form with one part named fileUpload that carries the file's name, then returns
        // the parts of the built body, so the list has exactly one element.
        return MultipartBody.Builder().setType(MultipartBody.FORM).run {
            val file = File(path)
            // The path is not checked here. OkHttp reads the file contents only when the body is
            // written, so a missing file fails at send time.
            val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            addFormDataPart("fileUpload", file.name, fileBody)

            build().parts()
        }
    }

}
