/*
 * Adapts the zpSDK Bluetooth printer to the PrintCanvas interface. It forwards drawing, page setup
 * and print calls to one SDK instance built with the application instance. Readiness is not asked
 * of the SDK; it is read from the SDK's socket field. Null text, null bitmaps and null or empty
 * barcode content are dropped before they reach the SDK.
 */
package app.printer.bridge

import android.bluetooth.BluetoothSocket
import android.graphics.Bitmap
import android.text.TextUtils
import com.dorratia.senxiang.MyApplication
import zpSDK.zpSDK.zpBluetoothPrinter

class ZpBluetoothPrinter : PrintCanvas {
    private val sdk = zpBluetoothPrinter(MyApplication.instance)

    override val status: Int
        get() {
            // The result of printerStatus is discarded, and the returned value comes from
            // GetStatus, read right after it.
            sdk.printerStatus()
            return sdk.GetStatus()
        }

    override fun connect(name: String?, address: String): Boolean {
        // The name is ignored, and only the address is used.
        return sdk.connect(address)
    }

    override fun disconnect() {
        sdk.disconnect()
    }

    override fun drawBarCode(
        x: Int, y: Int, content: String?, codeType: Int,
        showText: Boolean, width: Int, height: Int,
    ) {
        if (!content.isNullOrEmpty()) {
            sdk.drawBarCode(x, y, content, codeType, showText, width, height)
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
        // Null text draws nothing, while empty text is still sent.
        text?.let {
            sdk.drawText(x, y, it, fontId, rotation, size, underline, bold)
        }
    }

    override fun pageSetup(width: Int, height: Int) {
        sdk.pageSetup(width, height)
    }

    override fun print(copyNum: Int, autoReturn: Int): Boolean {
        return sdk.print(copyNum, autoReturn)
    }

    override fun drawText(
        x: Int, y: Int, width: Int, height: Int, text: String?,
        fontId: Int, distance: Int, size: Int, underline: Boolean, bold: Boolean,
    ) {
        if (text != null) {
            sdk.drawText(x, y, width, height, text, fontId, distance, size, bold, underline)
        }
    }

    // The SDK does not expose its socket, so it is read by reflection.
    override val isReady: Boolean
        get() {
            var socket: BluetoothSocket? = null
            var bConnected = false
            try {
                val fName = "mySocket"
                if (!TextUtils.isEmpty(fName)) {
                    // Only fields declared on the SDK object's own class are searched, not
                    // inherited ones, and each visited field is made accessible before its name is
                    // compared.
                    val fields = sdk.javaClass.declaredFields
                    for (field in fields) {
                        field.isAccessible = true
                        if (field.name == fName) {
                            // A field holding anything other than a BluetoothSocket throws on this
                            // cast, and the exception is caught below.
                            socket = field.get(sdk) as BluetoothSocket?
                            break
                        }
                    }
                }
                if (socket != null) {
                    bConnected = socket.isConnected
                }
            } catch (e: Exception) {
                // Any failure, a missing field or a null socket leaves the result false.
                e.printStackTrace()
            }
            return bConnected
        }
}
