/*
 * Adapts the PrintPP_CPCL SDK to the PrintCanvas interface, with one SDK instance owned per
 * object. Most calls pass straight through. String replies become ints or booleans, null or empty
 * content is skipped for barcodes and boxed text, a null bitmap is skipped, and the boolean
 * showText becomes 1 or 0.
 */
package app.printer.bridge

import android.graphics.Bitmap
import com.qr.print.PrintPP_CPCL

/**
 * 工程封装类
 */
class PrintPpCpclPrinter : PrintCanvas {
    private val sdk = PrintPP_CPCL()

    override val isReady: Boolean
        get() = sdk.isConnected

    override val status: Int
        get() {
            val status = sdk.printerStatus()
            // "Printing" maps to 2, "Print Write Error" maps to -2, and any reply not listed maps
            // to -1.
            return when (status) {
                "" -> 1
                "Printing" -> 2
                "Print Write Error" -> -2
                else -> -1
            }
        }

    override fun connect(name: String?, address: String): Boolean {
        // A null or empty name connects by address alone; otherwise both name and address go to
        // the SDK.
        return if (name.isNullOrEmpty()) sdk.connect(address) else sdk.connect(name, address)
    }

    override fun disconnect() {
        sdk.disconnect()
    }

    override fun drawBarCode(
        x: Int, y: Int, content: String?, codeType: Int,
        showText: Boolean, width: Int, height: Int,
    ) {
        if (!content.isNullOrEmpty()) {
            sdk.drawBarCode(x, y, content, codeType, if (showText) 1 else 0, width, height)
        }
    }

    override fun drawBox(lineWidth: Int, left: Int, top: Int, right: Int, bottom: Int) {
        sdk.drawBox(lineWidth, left, top, right, bottom)
    }

    override fun drawGraphic(x: Int, y: Int, width: Int, height: Int, image: Bitmap?) {
        if (image != null) {
            sdk.drawGraphic(x, y, width, height, image)
        }
    }

    override fun drawLine(lineWidth: Int, startX: Int, startY: Int, endX: Int, endY: Int, isDot: Boolean) {
        sdk.drawLine(lineWidth, startX, startY, endX, endY, isDot)
    }

    override fun drawText(
        x: Int, y: Int, text: String?, fontId: Int, rotation: Int,
        size: Int, bold: Boolean, underline: Boolean,
    ) {
        // Null text is sent as an empty string instead of being skipped, unlike the boxed drawText
        // below.
        sdk.drawText(x, y, text ?: "", fontId, rotation, size, bold, underline)
    }

    override fun pageSetup(width: Int, height: Int) {
        sdk.pageSetup(width, height)
    }

    override fun print(copyNum: Int, autoReturn: Int): Boolean {
        // Success is reported only when the SDK's reply string is empty.
        return "" == sdk.print(copyNum, autoReturn)
    }

    override fun drawText(
        x: Int, y: Int, width: Int, height: Int, text: String?,
        fontId: Int, distance: Int, size: Int, underline: Boolean, bold: Boolean,
    ) {
        if (!text.isNullOrEmpty()) {
            sdk.drawText(x, y, width, height, text, fontId, distance, size, underline, bold)
        }
    }
}
