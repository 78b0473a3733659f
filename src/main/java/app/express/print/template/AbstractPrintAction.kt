/*
 * Builds a print job from an inflated Android layout and drives the printer through PrintCanvas by
 * polling its status. Subclasses supply the layout, fill it in bindData and turn it into canvas
 * commands in drawContent. initialize must run first, because the print loop returns at once while
 * the view is unset. Child views found by id are cached per instance, and the draw flag and last
 * status are fields kept across calls.
 */
package app.express.print.template

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.graphics.Point
import app.printer.bridge.PrintCanvas
import app.util.DateUtils
import kotlinx.coroutines.delay

abstract class AbstractPrintAction<T> {

    protected lateinit var view: View

    protected var data: T? = null

    private val viewCache = SparseArray<View>()

    protected abstract fun bindData(data: T)

    /**
     * 布局id
     */
    protected abstract fun getLayoutId(): Int

    protected abstract fun drawContent(print: PrintCanvas, bitmapWidth:Int,bitmapHeight:Int)

    private var drawStarted:Boolean = false
    private var lastState:Int = -1

    @Throws(Exception::class)
    open suspend fun onPrintTemplateCommand(printer: PrintCanvas) {
        if (!this::view.isInitialized) return

        // Polls every 260 ms. Status 0 or 1 draws on its first sighting, status 2 is waited
        // through, and any other value or a lost connection throws. Trace: 0 draws, 2 sets
        // lastState, then 1 breaks the loop. If 2 never appears, the loop keeps polling.
        while (true) {
            if (!printer.isReady) throw RuntimeException("当前打印机连接断开")
            val state = printer.status
            var needBreak = false
            when (state) {
                0,
                1 -> if (!drawStarted) {
                    drawStarted = true

                    var w = view.width
                    var h = view.height
                    if(w==0|| h==0){
                        // 视图尚未测量时，截图取尺寸
                        val bitmap = DateUtils.captureView(view)
                        w = bitmap?.width ?: 0
                        h = bitmap?.height ?: 0

                    }


                    // If the size is still zero after the capture, the loop waits 200 ms and
                    // throws before drawContent runs.
                    if(w==0|| h==0){
                        delay(200)
                        throw RuntimeException("打印样单生成异常")
                    }
                    drawContent(printer,w,h)
                } else if (lastState == 2) {
                    // 状态 2 之后回到 0/1 表示打印结束
                    needBreak = true
                }
                2 -> {
                }
                else -> throw RuntimeException("当前打印机状态异常 $state")
            }
            lastState = state
            if (needBreak) break
            delay(260)
        }
    }

    /**
     * Adds left and top up the parent chain until it reaches a parent that is not a View. For
     * example, a child at top 30 inside a parent at top 100 gives y 130.
     */
    open fun getAbsolutePosition(v: View?): Point {
        var parent: Any? = v
        var x = 0
        var y = 0
        while (parent is View) {
            y += parent.top
            x += parent.left
            parent = parent.getParent()
        }
        return Point(x, y)
    }


    protected fun findView(resId: Int): View? = findView<View>(resId)

    /**
     * Both overloads erase to the same JVM signature, so this one needs its own JVM name.
     */
    @JvmName("findTypedView")
    protected fun <V : View> findView(resId: Int): V? {
        // Only found views are cached, and the cache is never cleared.
        var v: View? = this.viewCache[resId]

        if (v == null && this::view.isInitialized) {
            v = view.findViewById(resId)
            if (v != null) {
                this.viewCache.put(resId, v)
            }
        }
        // The cast is unchecked, so asking for the wrong V fails where the result is used.
        return v as V?
    }


    /**
     * 初始化模板的内容
     */
    open fun initialize(context: Context, data: T) {
        view = LayoutInflater.from(context).inflate(getLayoutId(), null, false)
        this.data = data
        bindData(data)
        DateUtils.setViewSize(view,570,1920)
    }
}
