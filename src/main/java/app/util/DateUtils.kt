/*
 * Utility functions for bitmaps, permissions, view capture, date parsing and formatting, calendar
 * lists and the label print run, plus the DateUtils object that exposes them to Java callers.
 * Printing is guarded by the file-level printing flag: onCreatePrintViewFromExpressItemsModel sets
 * it, then clears it on every exit path of its coroutine. The calendar lists and the date
 * formatter are file-level state shared by every caller.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.bean.express.DecorateExpressModel
import com.dorratia.senxiang.bean.express.Express
import com.dorratia.senxiang.bean.express.ExpressModel
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.request.PrintCountParam
import com.dorratia.senxiang.util.CommonUtils
import com.tencent.bugly.crashreport.CrashReport
import com.google.gson.Gson
import app.express.print.template.DepponExpressPrint
import app.express.print.template.ExpressPrintAction
import app.express.print.template.ExpressStoTemplate
import app.express.print.template.ThirdLimitCityTemplate
import app.net.ApiService
import app.net.RetrofitHelper
import app.printer.bridge.PrinterWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * 标识是否处于打印状态
 */
private var printing = false
private val defaultInstance = Gson()
/**
 * One formatter shared by every formatTime call; each call replaces its pattern, so the pattern
 * left over from the previous call has no effect.
 */
private val dateFormat = SimpleDateFormat()
/**
 * Day lists filled on first use by getDaysOfMonth and then returned as the same instances on every
 * later call, so a change made by one caller is seen by all later callers.
 */
private val days28:ArrayList<String> = ArrayList()
private val days29:ArrayList<String> = ArrayList()
private val days30:ArrayList<String> = ArrayList()
private val days31:ArrayList<String> = ArrayList()

/**
 * 判断是否是整数
 */
private val digitsPattern = Pattern.compile("[0-9]*")

/**
 * 判断是否是小数
 */
private val decimalPattern = Pattern.compile("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$")

/**
 * Built on first access, which happens inside the print loop, and reused for every later
 * print-count report.
 */
private val apiServiceLazy: Lazy<ApiService> = lazy {
    RetrofitHelper.getInstance().service
}

/**
 * Returns a new ARGB_8888 bitmap the size of the receiver, with the watermark's top-left corner at
 * x 0 and y equal to the height minus the watermark height. For example, a 1000-pixel-high source
 * and a 200-pixel-high watermark give y = 800.
 */
fun Bitmap.createWaterMaskLeftBottom(watermark: Bitmap): Bitmap {
    val w = this.width
    val h = this.height

    //画水印
    val x = 0
    val y = h - watermark.height

    //新建一个空位图, 在其上作画
    val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(newBitmap)//新建一个画布,在其上进行绘图操作
    // Transparent fill so any area not covered by the source stays clear in the ARGB_8888 result.
    canvas.drawColor(Color.TRANSPARENT)
    canvas.drawBitmap(this, 0f, 0f, null)   //画源文件图层

    canvas.drawBitmap(watermark, x.toFloat(), y.toFloat(), null)   //画水印图层

    canvas.save()   // 保存画布图层(非图片图层)
    canvas.restore()
    return newBitmap
}

/**
 * 按状态返回分组后的list数据
 */
fun <T: ExpressModel> decorateByStatus(list: List<T>, status: Int): List<DecorateExpressModel>{
    val tmpList = arrayListOf<DecorateExpressModel>()
    val displayList = list
        .filter {
            it.onCurrentExpressStatus() == status
        }
    var index = 0
    for (item in displayList) {
        val decorate = DecorateExpressModel(
            item,
            index == 0
        )
        tmpList.add(decorate)
        index ++
    }
    return tmpList
}

/**
 * Parses with Locale.CHINA and returns epoch milliseconds. An empty receiver or text that does not
 * fit the pattern returns 0, so callers cannot tell a failed parse from the epoch itself.
 */
fun String.getTime(pattern: String = "yyyy-MM-dd"): Long {
    if (0 == this.length) {
        return 0
    }
    try {
        val formatter = SimpleDateFormat(pattern, Locale.CHINA)
        val date = formatter.parse(this)
        return date!!.time
    } catch (e: java.text.ParseException) {
        e.printStackTrace()
        return 0
    }
}

/**
 * The default request code is used when the caller passes none; it is also what the mask form of
 * DateUtils.requestPermissions picks.
 */
fun Activity.obtainPermission(permissions: Array<String>, requestCode: Int = 21522) {
    androidx.core.app.ActivityCompat.requestPermissions(this, permissions, requestCode)
}

//将Bitmap保存到本地缓存目录
fun Bitmap.onBitmapSaveLocal(context: Context): File {
    // Falls back to the shared external storage root when the app has no external cache directory.
    val filesDir = context.externalCacheDir ?: Environment.getExternalStorageDirectory()
    val pictureDir = File(filesDir, "picture")
    if (!pictureDir.exists()) {
        // Creates only one directory level, so it relies on filesDir already existing.
        pictureDir.mkdir()
    }
    //原理很简单，就是调用Bitmap的compress就好了
    val fileName = System.currentTimeMillis().toString() + ".png"
    val file = File(pictureDir, fileName)
    // On IOException the file is still returned, so it may not hold the image. The stream is
    // closed either way.
    try {
        FileOutputStream(file).use { fos ->
            this.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return file
}

/**
 * Stops at the first permission that is not granted; an empty array returns true.
 */
fun Context.onCheckPermission(permissions: Array<String>): Boolean {
    permissions.forEach {
        if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

fun View.onConversionBitmap(w: Int = 570, h: Int = 1920, backgroundColor: Int = Color.WHITE): Bitmap {
    // An unmeasured view is first laid out at exactly w pixels wide and at most h pixels high,
    // then drawn at its resulting size; a view that already has a size keeps it and w and h are
    // ignored.
    if (width == 0 || height == 0) {
        onMeasureLayout(w, h)
    }
    val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(backgroundColor)
    this.draw(canvas)
    return bitmap
}

/**
 * A second call while a run is active only shows a toast and returns. The coroutine waits 200 ms,
 * and if status is -2 it reconnects to the stored address. It then polls every 350 ms until status
 * is 0 or 1, stopping the run when it becomes -2; any other status keeps it polling with no time
 * limit.
 */
@Synchronized
fun onCreatePrintViewFromExpressItemsModel(print: PrinterWrapper, vararg array: ExpressItemsModel){
    if (printing){
        MyApplication.instance?.showToast("当前打印机正忙，请等待打印完毕在尝试打印")
        return
    }
    printing = true
    GlobalScope.launch(Dispatchers.IO) {
        delay(200)
        if (print.status == -2){
            val address = print.address
            print.disconnect()
            delay(200)
            if (address != null){
                print.connect(null, address)
            }
            delay(200)
        }
        // Checked once after the reconnect attempt; failing here clears printing before returning
        // so later print calls are not blocked.
        if (!print.isReady){
            MyApplication.connection?.disconnect()
            printing = false
            withContext(Dispatchers.Main){
                MyApplication.instance?.showToast("当前打印机连接断开，请重新连接")
            }
            return@launch
        }
        while (true){
            delay(350)
            when(print.status){
                0, 1 -> break
                -2 -> {
                    MyApplication.connection?.disconnect()
                    printing = false
                    withContext(Dispatchers.Main){
                        MyApplication.instance?.showToast("当前打印机连接断开，请重新连接")
                    }
                    return@launch
                }
            }
        }
        // The print counts reported below are awaited before the finished event, so the reload it
        // triggers shows them.
        coroutineScope { array.forEach {
            // For example, type 3 always gets ThirdLimitCityTemplate; otherwise a name without 德邦
            // whose print copies setting is exactly 3 is the only case that reaches
            // ExpressStoTemplate.
            val express = Express.obtainName(it.deliveryName)
            // Order matters: type 3 wins over a delivery name containing 德邦, and the name match
            // wins over the print copies (联) setting.
            val template = when{
                it.type == 3 -> {
                    ThirdLimitCityTemplate()
                }
                Pattern.matches(".*德邦.*", it.deliveryName) -> {
                    DepponExpressPrint()
                }
                UserConfig.getPrintCopies(express) != 3 -> {
                    ExpressPrintAction()
                }
                else -> {
                    ExpressStoTemplate()
                }
            }
            // A failure on one item is logged and reported, and the loop goes on to the next item.
            try {
                MyApplication.instance?.let { app ->
                    template.initialize(app, it)
                }
                template.onPrintTemplateCommand(print)
                delay(350)
                // Waits for the printer to become idle again before the next item is sent; status
                // -2 throws into the catch below, which skips the print-count report for this
                // item.
                while (true){
                    when(print.status){
                        0, 1 -> break
                        -2 -> throw RuntimeException("打印机状态异常")
                    }
                    delay(350)
                }
                // Launched in the enclosing coroutineScope, so the report runs alongside the next
                // item's printing; its own try block means a network failure does not reach the
                // item's catch.
                launch(Dispatchers.IO) {
                    try {
                        val apiService = apiServiceLazy.value
                        if (apiService != null) {
                            val requestParam = PrintCountParam(it.no)
                            requestParam.sign = CommonUtils.sign(requestParam)
                            apiService.updatePrintDetail(CommonUtils.sign(requestParam) as Map<String, Any>)?.execute()
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        } }
        printing = false
        withContext(Dispatchers.Main){
            ResultLiveData.instance.value = Unit
            MyApplication.instance?.showToast("打印结束")
        }
    }
}

/**
 * Returns "01" through "12".
 */
fun getMonthNumbers(): List<String> {
    val list = ArrayList<String>()
    for (month in 1..12) {
        val str = String.format("%02d", month)
        list.add(str)
    }
    return list
}

/**
 * Width is forced to exactly w, height may be anything up to h, and the view is then placed at the
 * origin with its measured size.
 */
fun View.onMeasureLayout(w: Int, h: Int){
    measure(
        View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST)
    )
    layout(0, 0, measuredWidth, measuredHeight)
}

/**
 * Months outside 1 to 12, such as 0 or 13, fall into the February branch.
 */
fun getDaysOfMonth(year: Int, month: Int): List<String> {
    //获取某月有多少天
    return when (month) {
        1, 3, 5, 7, 8, 10, 12 -> {
            if (days31.isEmpty()) {
                for (day in 1..31) {
                    //使用String.format自动给不足2位数的日期加0
                    val str = String.format("%02d", day)
                    days31.add(str)
                }
            }
            days31
        }
        4, 6, 9, 11 -> {
            if (days30.isEmpty()) {
                for (day in 1..30) {
                    //使用String.format自动给不足2位数的日期加0
                    val str = String.format("%02d", day)
                    days30.add(str)
                }
            }
            days30
        }
        else -> {
            //判断是否是闰年
            //“四年一闰，百年不闰，四百年再闰”
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                if (days29.isEmpty()) {
                    for (day in 1..29) {
                        //使用String.format自动给不足2位数的日期加0
                        val str = String.format("%02d", day)
                        days29.add(str)
                    }
                }
                days29
            } else {
                if (days28.isEmpty()) {
                    for (day in 1..28) {
                        //使用String.format自动给不足2位数的日期加0
                        val str = String.format("%02d", day)
                        days28.add(str)
                    }
                }
                days28
            }
        }
    }
}

/**
 * 去除字符串中所有的空格，包括回车换行
 */
fun String?.removeWhitespace(): String {
    // Null or empty input gives an empty string; otherwise every whitespace character, including
    // tabs and line breaks, is removed.
    var dest = ""
    if (!this.isNullOrEmpty()) {
        val pattern = Pattern.compile("\\s*|\t|\r|\n")
        val matcher = pattern.matcher(this)
        dest = matcher.replaceAll("")
    }
    return dest
}

/**
 * Makes the view full width and as tall as the system status bar dimension. A missing resource
 * gives height 0, while an exception during lookup gives 84 pixels.
 */
fun View.fitStatusBarHeight(){
    val layoutParams = layoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    // 读取系统状态栏高度，失败时使用默认值
    layoutParams.height = try {
        val identifier = this.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (identifier > 0) this.context.resources.getDimensionPixelSize(identifier) else 0
    } catch (e: Exception) {
        e.printStackTrace()
        84
    }
    setLayoutParams(layoutParams)
    this.requestLayout()
}

/**
 * Uses the application context, so the toast is not tied to the lifetime of the calling activity.
 */
fun Context.showToast(message: String){
    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
}

fun Long.formatTime(pattern: String): String {
    dateFormat.applyPattern(pattern)
    return dateFormat.format(this)
}

/**
 * The functions of this file under the names their callers use, as DateUtils.x from Kotlin and Java.
 */
object DateUtils {
    /**
     * digitsPattern accepts any run of digits and also the empty string, so an empty input passes
     * as an integer with this pattern. decimalPattern requires a decimal point except for a lone
     * 0: "12.5" and "-0.05" match, but "12" does not.
     */
    @JvmField val intPattern: Pattern = digitsPattern
    @JvmField val floatPattern: Pattern = decimalPattern

    /**
     * A null context does nothing; a null message shows an empty toast.
     */
    @JvmStatic fun showToast(context: Context?, message: String?) { context?.showToast(message ?: "") }

    @JvmStatic fun parse(time: String, pattern: String): Long = time.getTime(pattern)
    @JvmStatic fun toTimeStampByFormat(time: String, pattern: String): Long = time.getTime(pattern)
    @JvmStatic fun parseToMillis(time: String, pattern: String): Long = time.getTime(pattern)
    @JvmStatic fun toMillis(time: String): Long = time.getTime()

    @JvmStatic fun formatTime(time: Long, pattern: String): String = time.formatTime(pattern)
    @JvmStatic fun formatDate(time: Long, pattern: String): String = time.formatTime(pattern)
    /**
     * A null time gives an empty string instead of formatting.
     */
    @JvmStatic fun format(time: Long?, pattern: String): String = time?.formatTime(pattern) ?: ""

    @JvmStatic fun getAllMonths(): List<String> = getMonthNumbers()
    /**
     * Qualified with the package name because the unqualified name inside this object would
     * resolve to the object's own getDaysOfMonth.
     */
    @JvmStatic fun getDaysInMonth(year: Int, month: Int): List<String> = app.util.getDaysOfMonth(year, month)
    @JvmStatic fun getDaysOfMonth(year: Int, month: Int): List<String> = app.util.getDaysOfMonth(year, month)

    @JvmStatic fun hasPermissions(context: Context, permissions: Array<String>): Boolean = context.onCheckPermission(permissions)
    @JvmStatic fun requestPermissions(activity: Activity, permissions: Array<String>) = activity.obtainPermission(permissions)
    /** The default-argument form: bit 2 of mask takes the default request code. */
    @JvmStatic fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int, mask: Int) =
        if (mask and 2 != 0) activity.obtainPermission(permissions) else activity.obtainPermission(permissions, requestCode)

    @JvmStatic fun fitStatusBarHeight(view: View) = view.fitStatusBarHeight()
    @JvmStatic fun setStatusBarHeight(view: View) = view.fitStatusBarHeight()
    @JvmStatic fun adjustStatusBar(view: View) = view.fitStatusBarHeight()
    @JvmStatic fun fitStatusBar(view: View) = view.fitStatusBarHeight()

    @JvmStatic fun captureView(view: View): Bitmap = view.onConversionBitmap()
    @JvmStatic fun captureView(view: View, w: Int, h: Int): Bitmap = view.onConversionBitmap(w, h)
    /** The default-argument form: bits 1, 2 and 4 of mask take the default width, height and background. */
    @JvmStatic fun captureView(view: View, w: Int, h: Int, background: Int, mask: Int): Bitmap = view.onConversionBitmap(
        if (mask and 1 != 0) 570 else w, if (mask and 2 != 0) 1920 else h, if (mask and 4 != 0) Color.WHITE else background)
    @JvmStatic fun viewToBitmap(view: View, w: Int, h: Int, background: Int, mask: Int): Bitmap = captureView(view, w, h, background, mask)
    @JvmStatic fun createViewBitmap(view: View, w: Int, h: Int, background: Int, mask: Int): Bitmap = captureView(view, w, h, background, mask)

    @JvmStatic fun setViewSize(view: View, w: Int, h: Int) = view.onMeasureLayout(w, h)
    @JvmStatic fun layoutView(view: View, w: Int, h: Int) = view.onMeasureLayout(w, h)

    @JvmStatic fun nullToEmpty(text: String?): String = text ?: ""
    @JvmStatic fun safeText(text: String?): String = text ?: ""
    @JvmStatic fun emptyIfNull(text: String?): String = text ?: ""
    @JvmStatic fun textOrEmpty(text: String?): String = text ?: ""

    /**
     * Spreads the array into the vararg parameter, so Java callers share the same printing guard
     * as Kotlin callers.
     */
    @JvmStatic fun print(print: PrinterWrapper, array: Array<out ExpressItemsModel>) = onCreatePrintViewFromExpressItemsModel(print, *array)
}
