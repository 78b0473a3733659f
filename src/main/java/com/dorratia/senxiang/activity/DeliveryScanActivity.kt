/*
 * Collects waybill numbers, delivery photos and a customer signature, then submits them as one
 * delivery. Scanned codes, from the scanner or the launching intent, are merged without duplicates
 * into the waybill list. The footer added below that list holds the photo grid, store picker,
 * signature and remark. Camera photos are compressed, watermarked with the avatar, current
 * address, user name and date, and uploaded on an IO coroutine; the returned URLs are then written
 * into the photo list on the main thread. Submitting first uploads the signature file and, in that
 * upload's callback, builds a DeliveryParam and posts the delivery. Location updates, registered
 * in onResume and removed in onDestroy, keep the address used by the watermark current.
 */
package com.dorratia.senxiang.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.R
import app.order.adapter.OrderNumberAdapter
import app.order.adapter.PictureAdapter
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.CollectorBean
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.action.BaseOrderAction
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.PictureModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.observer.AddOrderObserver
import com.dorratia.senxiang.observer.FileUploadObserver
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.OrderEditParam
import app.util.ClickGuard
import app.util.GlideImageEngine
import com.dorratia.senxiang.util.CommonUtils
import com.dorratia.senxiang.util.JsonHelper
import app.util.SpaceItemDecoration
import com.dorratia.senxiang.util.formatTime
import com.dorratia.senxiang.util.getUserInfo
import com.dorratia.senxiang.util.loadBitmapFromView
import com.dorratia.senxiang.util.mergeBitmap
import com.dorratia.senxiang.util.saveBitmap
import com.dorratia.senxiang.util.toast
import app.view.contract.OrderStatisticsView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban

import java.io.File

/**
 * 派件 扫描信息
 */
class DeliveryScanActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView, OnItemClickListener,
    OnItemChildClickListener, OnResultCallbackListener<LocalMedia>, TencentLocationListener {

    /**
     * Requests a fix every 30000 ms (30 s) with GPS, direction and indoor mode enabled; results
     * arrive in onLocationChanged.
     */
    private val locationRequest = TencentLocationRequest.create().apply {
        setInterval(30000)
        setAllowGPS(true)
        setAllowDirection(true)
        setIndoorLocationMode(true)
    }

    /**
     * Inflated in initViews and attached as the waybill list footer; initListener,
     * onActivityResult and DeliveryParam all look up child views in it, so it must exist before
     * they run.
     */
    lateinit var footerView: View
    /**
     * Holds uploaded picture URLs as Strings, plus null entries, which the picture checks skip.
     */
    private var photoAdapter: PictureAdapter? = null
    /**
     * Rows are BaseOrderAction objects whose outNo is a waybill number; the adapter is also passed
     * to removeCallbacks, so it is a Runnable, and its run() is called after a scan and when
     * dragging starts.
     */
    private var deliveryAdapter: OrderNumberAdapter? = null

    /**
     * Set from the store picker's result, and reset to null when that picker is cancelled;
     * DeliveryParam reads its gateId.
     */
    var collector: CollectorBean? = null
    /**
     * Local file path of the signature image; submit requires it to be non-empty, and the remove
     * button clears it.
     */
    var signaturePath: String? = null

    override fun layout_Id(): Int = R.layout.activity_delivery

    override fun createPresenter(): OrderPresenter {
        return OrderPresenter(this, lifecycle)
    }

    /**
     * Receives clicks from every view registered with setOnClickListener(this) in initListener.
     */
    override fun onNotClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.btn_scan -> {
                // The static callback is set after the scanner starts; it clears itself first so
                // it handles a single result, merges the codes and returns true.
                CaptureActivity.startFromActivity(this,false)
                CaptureActivity.resultCallback = { _, codes ->
                    CaptureActivity.resultCallback = null
                    mergeScanCodes(codes)
                    deliveryAdapter?.run()
                    true
                }
            }
            R.id.bar_number -> {
                //选择门店
                val intent = Intent(this, SearchStallActivity::class.java)
                // Opens the store search with request code 61731, handled in onActivityResult,
                // which reads a CollectorBean from "result_model".
                intent.putExtra("type", 0)
                intent.putExtra("id", null as String?)
                intent.putExtra("map", 1)
                startActivityForResult(intent, 61731)
            }
            R.id.bar_signature->{
                //签名页面
                startActivityForResult(Intent(this, SignatureActivity::class.java),16400)

            }
            R.id.tv_remove->{
                //移除签名
                signaturePath = null
                // Clearing the path makes submit refuse until a new signature is made.
                footerView.findViewById<ImageView>(R.id.iv_signature).setImageBitmap(null)
            }
            R.id.btn_submit->{
                //提交
                //运单号码
                val rows = deliveryAdapter?.data
                // Submit goes on only if at least one row has a non-empty outNo.
                val isNumberNonEmpty = !rows.isNullOrEmpty() && rows.any { it?.outNo?.isNotEmpty() == true }
                // Checks run in order: a non-empty waybill, at least one uploaded picture URL (a
                // String entry; null entries do not count), then a signature path; the first
                // failure shows its message and stops the submit.
                if(!isNumberNonEmpty){
                    showMessage("运单号不能为空")
                    return
                }
                //图片
                if(photoAdapter?.data?.any { it is String } != true){
                    showMessage("请选择图片")
                    return
                }
                //签名
                if(signaturePath.isNullOrEmpty()){
                    showMessage("请客户先签名")
                    return
                }
                //获取到所有的运单号
                if(deliveryAdapter?.data?.any { it?.outNo?.isNotEmpty() == true } != true){
                    showMessage("运单号不能为空")
                    return
                }
                // Loading stays visible until the signature upload callback dismisses it.
                showLoading()
                presenter?.let { orderPresenter ->
                    val path = signaturePath!!
                    // 签名上传完成后提交派件
                    val callback: (Boolean, Any?) -> Unit = { success, result ->
                        val sign = result as String?
                        dismissLoading()
                        if (success && !sign.isNullOrEmpty()) {
                            // Only String entries are uploaded URLs; each becomes a PictureModel,
                            // and the list is serialized to JSON for pictureUrl, so two URLs give
                            // a JSON array with two PictureModel objects.
                            val pictures = photoAdapter?.data?.filterIsInstance<String>()
                            if (!pictures.isNullOrEmpty()) {
                                val pictureModels = pictures.map { PictureModel(it) }
                                presenter?.let { submitPresenter ->
                                    val param = DeliveryParam(this, JsonHelper.toJson(pictureModels), sign)
                                    // 运单号以逗号拼接
                                    val builder = StringBuilder()
                                    // Joins non-empty outNo values with commas in list order; rows
                                    // "A", "" and "B" give "A,B".
                                    deliveryAdapter?.data
                                        ?.filter { it?.outNo?.isNotEmpty() == true }
                                        ?.forEach { action ->
                                            val outNo = action?.outNo
                                            if (!outNo.isNullOrEmpty()) {
                                                if (builder.isEmpty()) {
                                                    builder.append(outNo)
                                                } else {
                                                    builder.append(',')
                                                    builder.append(outNo)
                                                }
                                            }
                                        }
                                    param.nos = builder.toString()
                                    // The map sent to addTransportOrder comes from
                                    // CommonUtils.sign(param), called after nos and sign are set
                                    // on param, so both values are visible to that call.
                                    param.sign = CommonUtils.sign(param)
                                    val observable = submitPresenter.helper.addTransportOrder(
                                        CommonUtils.sign(param) as Map<String, Any?>
                                    )
                                    // The response is handled by AddOrderObserver.
                                    submitPresenter.subscribe(
                                        observable,
                                        AddOrderObserver(
                                            submitPresenter,
                                            submitPresenter.view?.getViewContext()
                                        )
                                    )
                                }
                            } else {
                                showMessage("上传图片失败，请重新选择图片")
                            }
                        } else {
                            showMessage("上传签名失败")
                        }
                    }
                    //上传签名
                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    val file = File(path)
                    val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    builder.addFormDataPart("fileUpload", file.name, body)
                    val parts = builder.build().parts()
                    val observable = orderPresenter.helper.uploadFile(parts)
                    // FileUploadObserver receives the callback above, which treats its result as
                    // the signature URL and passes it to DeliveryParam as signUrl.
                    orderPresenter.subscribe(
                        observable,
                        FileUploadObserver(
                            orderPresenter,
                            callback,
                            orderPresenter.view?.getViewContext()
                        )
                    )
                }
            }
        }
    }

    /**
     * Adapter ItemChildClick
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // ClickGuard.isFastClick makes rapid repeat taps do nothing.
        if (ClickGuard.isFastClick()) return
        if (adapter is PictureAdapter) {
            when (view.id) {
                R.id.hint_iv_remove->{
                    // After a removal, a null entry is appended whenever the last entry is not
                    // already null; with nine pictures and no null, removing one leaves eight and
                    // appends a null, bringing the size back to nine.
                    adapter.removeAt(position)
                    if(adapter.data[adapter.data.size -1] != null){
                        adapter.addData(null)
                    }
                }
            }
        }
    }

    /**
     * Adapter ItemClick
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (ClickGuard.isFastClick()) return
        if (adapter is PictureAdapter) {
            // Item type 0 opens the camera; the captured media comes back to onResult because this
            // activity is the result listener.
            when(adapter.getMultiTypeDelegate()?.getItemType(adapter.data, position)){
                0->{
                    //相机
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(this)
                }
            }
        }
    }

    /**
     * Runs only when at least one media item came back; loading is dismissed on both the success
     * and the failure path.
     */
    override fun onResult(result: MutableList<LocalMedia>?) {
        if(result.isNullOrEmpty())return
        showLoading()

        GlobalScope.launch(Dispatchers.IO) {
            // Each item's path is androidQToPath if set, else realPath, else path.
            val paths = result.asSequence().map { it.androidQToPath ?: it.realPath ?: it.path }.toList()
            try {
                val uploadedUrls:MutableList<String?> = arrayListOf()
                // One watermark view is inflated and reused for every photo; its avatar, location
                // and name/date fields are overwritten on each pass before it is drawn.
                val watermarkView = LayoutInflater.from(this@DeliveryScanActivity).inflate(R.layout.layout_watermark, null, false)
                // Luban compresses all selected files first; each result is then decoded,
                // watermarked and compressed again below.
                val compressFiles = Luban.with(this@DeliveryScanActivity)
                    .load(paths).get()

                for (file in compressFiles){
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    // 头像，加载失败时使用默认头像
                    val avatarBitmap = try {
                        Glide.with(this@DeliveryScanActivity)
                            .asBitmap()
                            .load(getUserInfo()?.portrait)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .submit(200, 200)
                            .get()
                    } catch (e: Exception) {
                        Glide.with(this@DeliveryScanActivity)
                            .asBitmap()
                            .load(R.drawable.icon_default_avatar)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .submit(100, 100)
                            .get()
                    }
                    watermarkView.findViewById<ImageView>(R.id.iv_avatar)?.setImageBitmap(avatarBitmap)
                    // address holds the latest successful location fix and stays "" until the
                    // first one arrives.
                    watermarkView.findViewById<TextView>(R.id.tv_location)?.text = address
                    watermarkView.findViewById<TextView>(R.id.tv_name_time)?.let {
                        val user = getUserInfo()
                        it.text = "${user?.collectorName} ${formatTime(System.currentTimeMillis(), "yyyy-MM-dd")}"
                    }
                    // 屏幕宽度
                    val screenWidth = try {
                        val defaultDisplay = this@DeliveryScanActivity.windowManager.defaultDisplay
                        defaultDisplay.getMetrics(DisplayMetrics())
                        val point = Point()
                        defaultDisplay.getRealSize(point)
                        point.x
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    // Draws the watermark view at screen width into a bitmap; a null result
                    // throws, which the catch below turns into a message and ends the whole batch.
                    val output = loadBitmapFromView(watermarkView, screenWidth, 0, 0, 2)?:throw RuntimeException("水印生成失败")
                    // The watermark bitmap is merged onto the photo and saved to a file; a null
                    // merge or an empty saved path throws, ending the batch.
                    val watermark = mergeBitmap(bitmap, output)
                    val watermarkPath = watermark?.let { bitmap->saveBitmap(bitmap,this@DeliveryScanActivity).absolutePath }
                    if(watermarkPath.isNullOrEmpty()) throw RuntimeException("添加水印失败")
                    //压缩
                    val compressed = Luban.with(this@DeliveryScanActivity)
                        .load(watermarkPath).get()[0]
                    // The call executes synchronously on the IO thread; any failure throws before
                    // the main-thread update, so no URL from the batch is added, even those
                    // already uploaded.
                    presenter?.let { orderPresenter ->
                        val call = orderPresenter.helper.uploadImageCall(orderPresenter.createFileParts(compressed.absolutePath))
                        // A response without a body fails the batch like any other upload error.
                        uploadedUrls += call?.execute()?.body()?.result ?: throw RuntimeException("图片上传失败")
                    }
                }
                // The picture list is read by the RecyclerView, so it is only changed on the main
                // thread.
                withContext(Dispatchers.Main) {
                    //更新图片数据
                    val newList = photoAdapter?.data?.filterNotNull()
                    photoAdapter?.data?.clear()
                    newList?.forEach {
                        photoAdapter?.data?.add(it)
                    }
                    uploadedUrls.forEach {
                        photoAdapter?.data?.add(it)
                    }
                    dismissLoading()
                    // addData(null) is skipped only when the list holds exactly 9 entries.
                    if(photoAdapter?.data?.size != 9){
                        photoAdapter?.addData(null)
                    }
                    //刷新Adapter
                    photoAdapter?.notifyDataSetChanged()
                }
            }catch (ex:Exception){
                // Any failure in the batch dismisses loading and shows the exception message on
                // the main thread.
                ex.printStackTrace()
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    showMessage(ex.message)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            61731->{//门店信息
                // A cancelled pick clears collector; the label joins floorName and gateName, with
                // "" for missing parts, so "3F" and "A" give "3FA".
                collector = if (resultCode == Activity.RESULT_OK) {
                    data?.getParcelableExtra<Parcelable>("result_model") as? CollectorBean
                }else null
                if (::footerView.isInitialized) {
                    footerView.findViewById<TextView>(R.id.tv_house_number)?.text = "${collector?.floorName?:""}${collector?.gateName?:""}"
                }
            }
            16400->{//签名
                // A cancelled or empty result stores "", which the submit check treats as no
                // signature; that path is then passed to the image loader for the signature view.
                signaturePath = (if (data != null && resultCode == Activity.RESULT_OK) {
                    data.getStringExtra("result_string")
                } else null) ?: ""
                GlideImageEngine.getInstance().loadImage(this,signaturePath?:"",footerView.findViewById(R.id.iv_signature))
            }
        }
    }

    /**
     * Order matters: the footer's picture grid is set up and the footer is attached before any
     * rows are added, and initListener later reads the footer's children.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.tv_title)?.run {
            setText(R.string.res_title_delivery)
        }

        deliveryAdapter = OrderNumberAdapter()

        findViewById<RecyclerView>(R.id.recycler)?.run {
            layoutManager = LinearLayoutManager(this@DeliveryScanActivity)
            // An add duration of 0 makes newly added rows appear without an add animation.
            itemAnimator?.addDuration = 0
            addItemDecoration(SpaceItemDecoration(CommonUtils.dp2px(this@DeliveryScanActivity, 15)))
            adapter = deliveryAdapter
        }

        // Inflated with the list as parent but not attached to it; attaching happens through
        // addFooterView.
        footerView =
            LayoutInflater.from(this).inflate(R.layout.layout_delivery_foot, findViewById(R.id.recycler), false)
        //图片
        photoAdapter = PictureAdapter().apply {
            // Starts with a single null entry.
            addData(null)
        }

        // This lookup is scoped to the footer, so it finds the footer's own three-column picture
        // grid, not the activity's waybill list.
        footerView.findViewById<RecyclerView>(R.id.recycler)?.run {
            layoutManager = GridLayoutManager(this@DeliveryScanActivity,3)
            adapter = photoAdapter
        }

        // 添加到运单列表的底部布局
        deliveryAdapter?.addFooterView(footerView)

        // Codes passed by the launching screen are merged the same way as scanner results.
        val codes = intent.getStringArrayExtra("codes_result")
        if(!codes.isNullOrEmpty()){
            mergeScanCodes(codes)
        }else{
            //创建一个空数据
            deliveryAdapter?.data?.add(BaseOrderAction())
            deliveryAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        findViewById<RecyclerView>(R.id.recycler)?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // When the user starts dragging, pending posts of the adapter are removed and
                    // its run() is called at once.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        deliveryAdapter?.let { recyclerView.removeCallbacks(it) }
                        deliveryAdapter?.run()
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_scan)?.setOnClickListener(this)
        //footer
        footerView.findViewById<View>(R.id.tv_remove)?.setOnClickListener(this)
        footerView.findViewById<View>(R.id.bar_number)?.setOnClickListener(this)
        footerView.findViewById<View>(R.id.btn_submit)?.setOnClickListener(this)
        footerView.findViewById<View>(R.id.bar_signature)?.setOnClickListener(this)
        photoAdapter?.run {
            setOnItemClickListener(this@DeliveryScanActivity)
            setOnItemChildClickListener(this@DeliveryScanActivity)
        }
    }

    /**
     * 合并扫描到的运单号
     */
    fun mergeScanCodes(codes:Array<String>){
        //刷新数据
        showLoading()
        GlobalScope.launch(Dispatchers.IO) {
            val outNos = LinkedHashSet<String>()
            deliveryAdapter?.data?.forEach {
                val outNo = it?.outNo
                if(outNo != null && outNo.isNotEmpty()) {
                    outNos.add(outNo)
                }
            }
            //过滤掉重复
            codes.forEach {
                outNos.add(it)
            }
            val list = ArrayList<BaseOrderAction>()
            outNos.forEach {
                list.add(BaseOrderAction(it))
            }
            withContext(Dispatchers.Main){
                // 更新UI
                deliveryAdapter?.data?.clear()
                deliveryAdapter?.data?.addAll(list)
                //创建一个空数据
                if(deliveryAdapter?.data?.isEmpty() == true){
                    deliveryAdapter?.data?.add(BaseOrderAction())
                }
                deliveryAdapter?.notifyDataSetChanged()
                dismissLoading()
            }
        }
    }

    /**
     * 提交 成功  失败
     */
    override fun onRequestDone(success: Boolean) {
        // Only success is acted on here: it toasts, returns RESULT_OK and closes the screen.
        if(success){
            MyApplication.instance?.toast("派件成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 定位
     */
    override fun onResume() {
        super.onResume()
        // Updates are registered on each resume and removed only in onDestroy.
        TencentLocationManager.getInstance(application).requestLocationUpdates(locationRequest, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TencentLocationManager.getInstance(application).removeUpdates(this)
    }

    private var address = ""
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // Failed fixes or a null location keep the previous address.
        if(error == TencentLocation.ERROR_OK && location != null){
            address = location.address
        }
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}

    /**
     * The OrderStatisticsView callbacks that this screen has no use for are left empty.
     */
    override fun showStatistics(success: Boolean, model: StatisticsBean?) {}

    override fun loadOrders(success: Boolean) {}

    override fun onStatisticsItemLoaded(success: Boolean, model: StatisticsItemBean?) {}

    override fun showRecords(success: Boolean, records: BaseRecords<DeliveryBean>?) {}

    override fun onCollectorAddressListResult(
        success: Boolean,
        list: List<StallLabelModel>?,
        array: SparseArray<List<StallContentModel>>?
    ) {}

    override fun showFreightPoints(success: Boolean, list: MutableList<FreightPointBean>?) {}

    override fun onOrderReceived(success: Boolean, list: List<ExpressItemsModel>?) {}

    override fun onLogisticsLoaded(success: Boolean, list: MutableList<ExpressItemsModel>?) {}

    override fun onOrderCreated(success: Boolean) {}

    override fun onCancel() {}

    override fun onEditResult(success: Boolean, param: OrderEditParam) {}

    override fun onOrderLoaded(success: Boolean, model: OrderItemBean?) {}

    companion object{
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
