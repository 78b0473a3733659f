/*
 * Declares the server's HTTP endpoints as a Retrofit interface, with each path relative to the
 * base URL set in RetrofitManager. Read requests are GETs that carry parameters through a QueryMap
 * or a single Query. Writes are form-encoded POSTs through a FieldMap, and image and
 * text-recognition uploads are multipart. Most methods return an RxJava Observable, which
 * RxRequestHelper subscribes with an HttpObserver; the Call methods run only when their caller
 * executes or enqueues them. Every response body, whether a bare BaseBean or a BaseResult wrapper,
 * is parsed by JsonResponseConverter, which turns any code it does not accept into an error.
 */
package app.net;

import com.dorratia.senxiang.bean.AddressBean;
import com.dorratia.senxiang.bean.AnalysisBean;
import com.dorratia.senxiang.bean.BasePageResult;
import com.dorratia.senxiang.bean.BaseRecords;
import com.dorratia.senxiang.bean.BaseResult;
import com.dorratia.senxiang.bean.CollectorBean;
import com.dorratia.senxiang.bean.DeliveryBean;
import com.dorratia.senxiang.bean.FreightPointBean;
import com.dorratia.senxiang.bean.HelperBean;
import com.dorratia.senxiang.bean.ItemAddressArrayBean;
import com.dorratia.senxiang.bean.LoginBean;
import com.dorratia.senxiang.bean.OrderItemBean;
import com.dorratia.senxiang.bean.RecognitionBean;
import com.dorratia.senxiang.bean.StatisticsBean;
import com.dorratia.senxiang.bean.StatisticsItemBean;
import com.dorratia.senxiang.bean.TransportBean;
import com.dorratia.senxiang.bean.UserBean;
import com.dorratia.senxiang.bean.model.ExpressItemsModel;
import com.dorratia.senxiang.bean.model.StallLabelModel;

import app.base.BaseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every parameter leaves as a string, because Retrofit writes each QueryMap and FieldMap value in
 * its toString form and URL-encodes it. On a GET, a map such as {page=1, size=10} becomes
 * ?page=1&size=10. The same map on a FieldMap POST becomes the form body page=1&size=10. FieldMap
 * only works together with FormUrlEncoded, and Retrofit rejects a null key or a null value in
 * either kind of map.
 */
public interface ApiService {

    /**
     *  登录发送短信
     */

    @GET("login/getCode")
    Observable<BaseBean> getLoginCode(@QueryMap Map<String, Object> params);

    /**
     * A second name for the login/getCode request, with the same path and parameters as
     * getLoginCode. Its answer is a bare BaseBean, so only the code and message come back. A code
     * the converter does not accept reaches the observer as an error carrying that message.
     */
    @GET("login/getCode")
    Observable<BaseBean> obtainVerifyCode(@QueryMap Map<String, Object> params);

    /**
     * 检测token/发送第三方登录参数
     */

    @GET("login/autoLogin")
    Observable<BaseResult<LoginBean>> onAutoLogin(@QueryMap Map<String, Object> params);

    /**
     *  短信验证码登录
     */

    @GET("login/login")
    Observable<BaseResult<LoginBean>> login(@QueryMap Map<String, Object> params);

    /**
     * 第三方登录
     */

    @GET("login/thirdLogin")
    Observable<BaseResult<LoginBean>> thirdLogin(@QueryMap Map<String, Object> params);

    /**
     * 绑定手机号
     */

    @FormUrlEncoded
    @POST("login/bindPhone")
    Observable<BaseResult<LoginBean>> bind(@FieldMap Map<String, Object> params);

    /**
     * 设置密码
     */

    @FormUrlEncoded
    @POST("login/setPassword")
    Observable<BaseBean> setPassword(@FieldMap Map<String, Object> params);

    /**
     * 获取市场楼栋号
     */

    @GET("common/getMarketFloor")
    Observable<BaseResult<List<StallLabelModel>>> getMarketFloor();

    /**
     * 获取当前归属市场费用
     */

    @GET("common/bsFreightCharge")
    Observable<BaseResult<String>> getBsFreightCharge(@QueryMap Map<String, Object> params);

    /**
     * 智能识别
     */

    @Multipart
    @POST("common/textRecognitionBaidu")
    Observable<BaseResult<RecognitionBean>>textRecognitionBaiduCall (@Part List<MultipartBody.Part> parts);

    /**
     * 各快递公司运费
     */

    @GET("common/getFreightPoints")
    Observable<BaseResult<List<FreightPointBean>>> onFreightPoints(@QueryMap Map<String, Object> params);

    /**
     * 获取省份
     */

    @GET("common/getProvinceList")
    Observable<BaseResult<List<AddressBean>>> getProvinceList();

    /**
     * Same request and return type as getProvinceList, taking no parameters and returning the
     * province list wrapped in BaseResult.
     */
    @GET("common/getProvinceList")
    Observable<BaseResult<List<AddressBean>>> obtainProvinceList();

    /**
     * 获取城市
     */

    @GET("common/getCityList")
    Observable<BaseResult<List<AddressBean>>> getCityList(@Query("provinceId") String provinceId);

    @GET("common/getCityList")
    Observable<BaseResult<List<AddressBean>>> obtainCityList(@Query("provinceId") String provinceId);

    /**
     * 获取区县
     */

    @GET("common/getDistrictList")
    Observable<BaseResult<List<AddressBean>>> getDistrictList(@Query("cityId") String cityId);

    /**
     * Duplicate of getDistrictList, keyed by cityId in the query string. As with the city request,
     * a null cityId drops the parameter from the URL.
     */
    @GET("common/getDistrictList")
    Observable<BaseResult<List<AddressBean>>> obtainDistrictList(@Query("cityId") String cityId);

    /**
     * 获取物流公司分类
     */

    @GET("common/getCategoryList")
    Observable<BaseResult<List<FreightPointBean>>> getCategoryList();

    /**
     * 获取市场的物流公司
     */

    @GET("common/getDeliveryCompanyListByMarketId")
    Observable<BaseResult<List<FreightPointBean>>> getCompanyList(@QueryMap Map<String, Object> params);

    /**
     * 解析名字地址
     */

    @GET("common/resolveNameAndAddress")
    Call<BaseResult<AnalysisBean>> analysisAddress(@Query("text") String text);

    /**
     * Same endpoint as analysisAddress. This form runs through RxJava and HttpObserver,
     * while the Call form is run by its caller. The text goes out as an encoded query parameter.
     */
    @GET("common/resolveNameAndAddress")
    Observable<BaseResult<AnalysisBean>> resolveNameAndAddress(@Query("text") String text);

    /**
     * 查询订单真实价格
     */

    @GET("order/getOrderRealPrice")
    Observable<BaseResult<ExpressItemsModel>> getOrderRealPrice(@QueryMap Map<String, Object> params);

    /**
     * 获取快递员仓号
     */

    @GET("common/getMarketCollectorBsGate")
    Observable<BaseResult<List<CollectorBean>>> getMarketCollectorBsGate(@QueryMap Map<String, Object> params);

    /**
     * 获取快递仓号
     */

    @GET("common/getMarketBsGate")
    Observable<BaseResult<List<CollectorBean>>> getMarketBsGate(@QueryMap Map<String, Object> params);

    /**
     * 获取自己仓号
     */

    @GET("common/getCollectorBsGate")
    Observable<BaseResult<List<CollectorBean>>> getCollectorBsGate(@QueryMap Map<String, Object> params);

    /**
     * 上传图片
     */

    @Multipart
    @POST("common/uploadImage")
    Observable<BaseResult<String>> uploadFile(@Part List<MultipartBody.Part> parts);

    /**
     * 上传图片
     */

    @Multipart
    @POST("common/uploadImage")
    Call<BaseResult<String>> uploadImageCall(@Part List<MultipartBody.Part> parts);

    /**
     * Third mapping of common/uploadImage, identical to uploadImageCall. The caller builds the
     * multipart parts, each list element becoming one part of the body, and no converter is
     * involved. As a Call it bypasses RxRequestHelper and HttpObserver, so nothing runs until
     * execute or enqueue. A rejection from JsonResponseConverter then surfaces in the caller's own
     * handling rather than as an HttpObserver error.
     */
    @Multipart
    @POST("common/uploadImage")
    Call<BaseResult<String>> uploadFiles(@Part List<MultipartBody.Part> parts);

    /**
     * 老板/个人中心
     */

    @GET("mine/personalCenter")
    Observable<BaseResult<UserBean>> onPersonalCenter(@QueryMap Map<String, Object> params);

    /**
     * 异常反馈
     */

    @FormUrlEncoded
    @POST("mine/addAbnormalFeedback")
    Observable<BaseBean> addAbnormalFeedback(@FieldMap Map<String, Object> params);

    /**
     * 更新揽件员头像
     */

    @FormUrlEncoded
    @POST("mine/updateCollectorPortrait")
    Observable<BaseBean> updateCollectorPortrait(@FieldMap Map<String, Object> params);

    /**
     * 获取验证码
     */

    @GET("mine/getCode")
    Observable<BaseBean> getMineCode(@QueryMap Map<String, Object> params);

    /**
     * 获取揽件员ID
     */

    @GET("mine/getCollectorId")
    Observable<BaseResult<String>> getCollectorId(@QueryMap Map<String, Object> params);

    /**
     * 更新密码
     */

    @FormUrlEncoded
    @POST("mine/updatePassword")
    Observable<BaseBean> updatePassword(@FieldMap Map<String, Object> params);

    /**
     * 更新地址
     */

    @FormUrlEncoded
    @POST("mine/updateCollectorAddress")
    Observable<BaseResult<ItemAddressArrayBean>> updateCollectorAddress(@FieldMap Map<String, Object> params);

    /**
     * 获取地址列表
     */

    @GET("mine/getAddressList")
    Observable<BasePageResult<BaseRecords<ItemAddressArrayBean>>> getAddressList(@QueryMap Map<String, Object> params);

    /**
     * 删除地址
     */

    @FormUrlEncoded
    @POST("mine/delCollectorAddress")
    Observable<BaseBean> deleteAddress(@FieldMap Map<String, Object> params);

    /**
     * 获取帮助中心
     */

    @GET("mine/getSysHelpList")
    Observable<BaseResult<List<HelperBean>>> getSysHelpList(@QueryMap Map<String, Object> params);

    /**
     * 获取仓号账号
     */

    @GET("order/getBsAccount")
    Observable<BaseResult<String>> getBsAccount(@QueryMap Map<String, Object> params);

    /**
     * 进行快递公司判断 订单发送
     */

    @GET("common/getCollectorFreightCompany")
    Observable<BaseResult<FreightPointBean>> getCollectorFreightCompany(@QueryMap Map<String, Object> params);

    /**
     * 更新订单
     */

    @FormUrlEncoded
    @POST("order/updateOrder")
    Observable<BaseBean> updateOrder(@FieldMap Map<String, Object> params);

    /**
     * 下单
     */

    @FormUrlEncoded
    @POST("order/addOrder")
    Observable<BaseBean> addOrder(@FieldMap Map<String, Object> params);

    /**
     * 更新打印信息
     */

    @GET("common/updatePrintDetail")
    Call<BaseBean> updatePrintDetail(@QueryMap Map<String, Object> params);

    /**
     * 取消订单
     */

    @FormUrlEncoded
    @POST("order/cancleOrder")
    Observable<BaseBean> cancelOrder(@FieldMap Map<String, Object> params);

    /**
     * 接单
     */

    @FormUrlEncoded
    @POST("order/receiveOrder")
    Observable<BaseBean> onReceiveOrder(@FieldMap Map<String, Object> params);

    /**
     * 获取其他快递物流信息
     */

    @GET("order/getLogisticsDetails")
    Observable<BaseResult<String>> getLogisticsDetails(@QueryMap Map<String, Object> params);

    /**
     * Fetches the order list with the given query map. Paged lists such as transportOrderList come
     * back as BasePageResult of BaseRecords, but this one is typed as BaseResult holding a single
     * OrderItemBean, so Gson parses the payload into that one bean.
     */
    @GET("order/getOrderList")
    Observable<BaseResult<OrderItemBean>> obtainArrayOrder(@QueryMap Map<String, Object> params);

    /**
     * 获取订单详情
     */

    @GET("order/getOrderDetail")
    Observable<BaseResult<List<ExpressItemsModel>>> obtainOrderInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取运输订单列表
     */

    @GET("transport/transportOrderList")
    Observable<BasePageResult<BaseRecords<DeliveryBean>>> transportOrderList(@QueryMap Map<String, Object> params);

    /**
     * 获取运输订单统计
     */

    @GET("transport/getTransportStatistic")
    Observable<BaseResult<TransportBean>> getTransportStatistic(@QueryMap Map<String, Object> params);

    /**
     * 扫码接单
     */

    @FormUrlEncoded
    @POST("order/scanCodeToReceive")
    Observable<BaseBean> scanCodeToReceive(@FieldMap Map<String, Object> params);

    /**
     * 批量更新订单
     */

    @FormUrlEncoded
    @POST("order/updateManyOrder")
    Observable<BaseBean> updateOrderArray(@FieldMap Map<String, Object> params);

    /**
     * 老板/获取揽件统计排名
     */

    @GET("orderStatistic/receivingStatistics")
    Observable<BaseResult<StatisticsBean>> getReceivingStatistics(@QueryMap Map<String, Object> params);

    /**
     * 老板/获取揽件明细总计
     */

    @GET("orderStatistic/receivingStatisticsDetail")
    Observable<BaseResult<StatisticsItemBean>> onReceivingStatistics(@QueryMap Map<String, Object> params);

    /**
     * 添加运输订单
     */

    @FormUrlEncoded
    @POST("transport/addTransportOrder")
    Observable<BaseBean> addTransportOrder(@FieldMap Map<String, Object> params);
}
