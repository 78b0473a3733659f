/*
 * Declares the connection, page, drawing and print calls that a printer back end implements, so
 * callers draw a label once without knowing which SDK sits behind it.
 */
package app.printer.bridge

import android.graphics.Bitmap

/**
 * 打印机画布：各打印机 SDK 的统一接口，参数按厂商顺序透传
 */
interface PrintCanvas {
    /**
     * Read-only here; each implementation decides how readiness and status are worked out.
     */
    val isReady: Boolean

    /** 0/1 空闲, 2 打印中, -2 连接断开, 其它为故障 */
    val status: Int

    fun connect(name: String?, address: String): Boolean

    fun disconnect()

    fun drawBarCode(x: Int, y: Int, content: String?, codeType: Int, showText: Boolean, width: Int, height: Int)

    fun drawBox(lineWidth: Int, left: Int, top: Int, right: Int, bottom: Int)

    fun drawGraphic(x: Int, y: Int, width: Int, height: Int, image: Bitmap?)

    fun drawLine(lineWidth: Int, startX: Int, startY: Int, endX: Int, endY: Int, isDot: Boolean)

    fun drawText(x: Int, y: Int, text: String?, fontId: Int, rotation: Int, size: Int, bold: Boolean, underline: Boolean)

    /**
     * The box overload orders underline before bold, the reverse of the overload above, so check
     * the argument order when switching between them.
     */
    fun drawText(
        x: Int, y: Int, width: Int, height: Int, text: String?,
        fontId: Int, distance: Int, size: Int, underline: Boolean, bold: Boolean,
    )

    fun pageSetup(width: Int, height: Int)

    /**
     * Returns whether the print call went through.
     */
    fun print(copyNum: Int, autoReturn: Int): Boolean

    companion object {
        const val TAG = "PrintCanvas"
    }
}
