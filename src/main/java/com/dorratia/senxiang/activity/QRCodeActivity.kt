/*
 * Shows a screen with two tabs, each hosting a QRCodeFragment that fetches a value from the
 * network and draws it as a QR code. Tab 0 is the invite tab and tab 1 is the order tab. Each
 * fragment keeps its fetched value in qrValue and redraws through its Handler on message 233. The
 * QR bitmap is encoded on the IO dispatcher and then set on the main thread. On tab 0 the payload
 * carries an expiry 60 seconds ahead and is redrawn every 60 seconds, with status strings sent to
 * the callback.
 */
package com.dorratia.senxiang.activity

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.address.RemarkTextSetter
import app.net.HttpObserver
import app.net.RetrofitHelper
import app.net.RxRequestHelper
import app.util.DateUtils
import app.util.SignUtils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.request.BaseParam
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRCodeActivity : BaseSimpleActivity() {
    
    /**
     * -1 until the first selectTab call; afterwards 0 means the invite tab and 1 the order tab,
     * and the tv_remark click uses it to pick which fragment retries.
     */
    private var currentIndex = -1
    
    /**
     * Both fragments are created on first selection and then reused, so switching tabs keeps an
     * already fetched value instead of requesting it again.
     */
    private var orderFragment: QRCodeFragment? = null
    
    private var inviteFragment: QRCodeFragment? = null
    
    override fun layout_Id(): Int = R.layout.activity_qrcode
    
    override fun onStatusBarColor(): Int = Color.TRANSPARENT
    
    override fun onStatusBarDark(): Boolean = false
    
    override fun onStatusBarLoad(): Boolean = true
    
    /**
     * The activity itself is registered as the listener for the four views that onNotClick
     * handles.
     */
    override fun initListener() {
        findViewById<View?>(R.id.iv_back_tr)?.setOnClickListener(this)
        findViewById<View?>(R.id.tv_remark)?.setOnClickListener(this)
        findViewById<View?>(R.id.btn_order)?.setOnClickListener(this)
        findViewById<View?>(R.id.btn_invite)?.setOnClickListener(this)
    }

    override fun initViews() {
        findViewById<View?>(R.id.view_status)?.let { DateUtils.fitStatusBarHeight(it) }
        // 设置导航栏颜色
        window?.navigationBarColor = ContextCompat.getColor(this, R.color.base_theme_red)
        // The starting tab comes from the intent extra "index" and falls back to 0, the invite
        // tab, when the extra is absent.
        selectTab(intent.getIntExtra("index", 0))
        findViewById<TextView?>(R.id.tv_title_tr)?.text = "二维码"
        findViewById<TextView?>(R.id.tv_title_tr)?.setTextColor(ContextCompat.getColor(this,R.color.white))
        findViewById<ImageView?>(R.id.iv_back_tr)?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this,R.color.white))
    }
    
    override fun onNotClick(view: View?) {
        when(view?.id) {
            R.id.iv_back_tr -> finish()
            R.id.btn_order -> selectTab(1)
            R.id.btn_invite -> selectTab(0)
            // loadQrCode returns at once if the fragment already holds a value, so tapping the
            // remark only sends a new request while no value has arrived, for example after a
            // failed fetch.
            R.id.tv_remark -> {
                when (currentIndex) {
                    0 -> {
                        inviteFragment?.loadQrCode()
                    }

                    1 -> {
                        orderFragment?.loadQrCode()
                    }
                }
            }
        }
    }
    
    /**
     * Both buttons are cleared first so at most one shows as selected; an index other than 0 or 1
     * is still stored but switches no fragment.
     */
    private fun selectTab(index: Int) {
        currentIndex = index
        findViewById<TextView?>(R.id.btn_order)?.isSelected = false
        findViewById<TextView?>(R.id.btn_invite)?.isSelected = false
        when(index) {
            0 -> {
                findViewById<TextView?>(R.id.btn_invite)?.isSelected = true
                findViewById<TextView?>(R.id.tv_remark)?.visibility = View.VISIBLE
                if (inviteFragment == null) {
                    inviteFragment = QRCodeFragment().apply {
                        arguments = Bundle().apply {
                            // currentIndex is 0 at this point; the fragment reads it in
                            // onViewCreated to choose the timed payload and the request type.
                            putInt("index", currentIndex)
                        }
                        
                        // 二维码状态提示显示在备注栏
                        callback = RemarkTextSetter(this@QRCodeActivity)
                    }
                }
                inviteFragment?.let { switchFragment(it, "onIndexFragment1") }
            }
            
            1 -> {
                findViewById<TextView?>(R.id.btn_order)?.isSelected = true
                // INVISIBLE rather than GONE keeps the remark's layout space; only the invite
                // fragment is given a callback, so the order fragment's status strings are not
                // shown.
                findViewById<TextView?>(R.id.tv_remark)?.visibility = View.INVISIBLE
                if (orderFragment == null) {
                    orderFragment = QRCodeFragment().apply {
                        arguments = Bundle().apply {
                            putInt("index", currentIndex)
                        }
                    }
                }
                orderFragment?.let { switchFragment(it, "onIndexFragment2") }
            }
        }
    }
    
    /**
     * Every fragment the manager holds is hidden, the target is added once under its tag, and then
     * it is shown. Because hidden fragments stay alive, the invite fragment's pending 60-second
     * redraw keeps running while the order tab is visible.
     */
    private fun switchFragment(target: Fragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach {
            transaction.hide(it)
        }
        if (!target.isAdded) {
            transaction.add(R.id.content, target, tag)
        }
        transaction.show(target).commit()
    }
    
    class QRCodeFragment : Fragment(), Handler.Callback {
        
        /**
         * Empty means nothing has been fetched yet. While it is empty handleMessage draws nothing,
         * and once it is set loadQrCode refuses to fetch again.
         */
        private var qrValue: String = ""
        
        /**
         * Recomputed on each invite-tab draw as the current time plus 60000 ms, then shown through
         * the callback as the end of the code's validity.
         */
        private var expireTime: Long = 0
        
        var callback: ((String) -> Unit)? = null
        
        private var index: Int = 0
        
        private val handler by lazy { Handler(this) }
        
        /**
         * Runs for any message the handler receives, not only 233. For index 0 with qrValue "abc"
         * at time 1000000, the encoded text is {"code":"abc","time":1060000}; for other indexes
         * the raw qrValue is encoded.
         */
        override fun handleMessage(message: Message): Boolean {
            if (qrValue.isEmpty()) return true
            GlobalScope.launch(Dispatchers.IO) {
                // view is the ImageView from onCreateView. If the view is gone, the draw is
                // dropped. The matrix is requested at a third of the view's size, so a 900x900
                // view asks for 300x300.
                val imageView = view as? ImageView ?: return@launch
                val resultBitmap: Bitmap
                val code = if (index == 0) {
                    expireTime = System.currentTimeMillis() + 60000
                    """{"code":"$qrValue","time":$expireTime}"""
                } else qrValue
                
                val barcodeFormat = BarcodeFormat.QR_CODE
                if (index != 0) {
                    val bitMatrix: BitMatrix = MultiFormatWriter().encode(code, barcodeFormat, imageView.width / 3, imageView.height / 3, null)  // 二维矩阵转为一维像素数组
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    // The matrix is flattened row by row, so cell (x, y) lands at y * width + x.
                    // With width 300, cell (5, 2) goes to index 605; set cells become black and
                    // the rest white.
                    val pixels = IntArray(width * height)
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                        }
                    }
                    resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                } else {
                    val bitMatrix: BitMatrix = MultiFormatWriter().encode(code, barcodeFormat, imageView.width / 3, imageView.height / 3, null)  // 二维矩阵转为一维像素数组
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    val pixels = IntArray(width * height)
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                        }
                    }
                    resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                }
                
                // The bitmap is applied on the main thread. For index 0 the next draw is queued
                // after 60 s, matching the expiry, so the same value is re-encoded with a fresh
                // time.
                withContext(Dispatchers.Main) {
                    imageView.setImageBitmap(resultBitmap)
                    callback?.invoke("当前二维码有效时间至 " + DateUtils.formatTime(expireTime, "yyyy-MM-dd HH:mm:ss"))
                    if (0 == index) handler.sendEmptyMessageDelayed(233, 60000)
                    Log.d("QRCodeActivity", "handleMessage: ")
                }
            }
            
            return true
        }
        
        /**
         * Precondition: this does nothing once a value exists. Before requesting, it cancels any
         * queued redraw and reports the loading status.
         */
        fun loadQrCode() {
            if (qrValue.isNotEmpty()) return
            
            handler.removeMessages(233)
            handler.removeCallbacksAndMessages(null)
            callback?.invoke("正在获取二维码中")
            val param = object : BaseParam() {
                // The invite tab sends type 1 and the order tab sends type 2.
                val type: Int = index + 1
            }
            param.sign = SignUtils.signature(param)
            RxRequestHelper.getInstance().subscribeRequest(
                RetrofitHelper.getInstance().service.getCollectorId(
                    SignUtils.signature(param)
                ),
                object : HttpObserver<BaseResult<String>>(context) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback?.invoke("获取二维码失败,点我重试")
                    }
                    
                    override fun onSuccess(response: BaseResult<String>) {
                        // A null result falls back to qrValue, which is still empty here. An empty
                        // or unchanged result is therefore ignored, with no status update and no
                        // draw.
                        val value = response.result ?: qrValue
                        if (value.isEmpty() || qrValue == value) return
                        
                        qrValue = value
                        handler.removeMessages(233)
                        handler.removeCallbacksAndMessages(null)
                        // Older messages are cleared first, so only one redraw chain runs; the
                        // first draw comes 100 ms later through handleMessage.
                        handler.sendEmptyMessageDelayed(233, 100)
                    }
                }
            )
        }
        
        /**
         * The whole fragment view is one ImageView that fills its container, and FIT_CENTER scales
         * the small bitmap up while keeping its aspect ratio.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return ImageView(inflater.context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
        
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // If the argument is absent, the current index is kept. This must run before
            // loadQrCode, because the request type and the payload form depend on it.
            index = arguments?.getInt("index") ?: index
            loadQrCode()
        }
        
        override fun onDestroy() {
            super.onDestroy()
            // Pending messages are dropped so the 60-second redraw chain stops once the fragment
            // is destroyed.
            handler.removeMessages(233)
            handler.removeCallbacksAndMessages(null)
        }
    }
}
