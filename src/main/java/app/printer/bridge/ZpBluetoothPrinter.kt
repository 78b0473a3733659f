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
            sdk.printerStatus()
            return sdk.GetStatus()
        }

    override fun connect(name: String?, address: String): Boolean {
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

    override fun drawBox(x: Int, y: Int, width: Int, height: Int, borderWidth: Int) {
        sdk.drawBox(x, y, width, height, borderWidth)
    }

    override fun drawGraphic(x: Int, y: Int, width: Int, height: Int, image: Bitmap?) {
        if (image != null) {
            sdk.drawGraphic(x, y, width, height, image)
        }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int, width: Int, isDot: Boolean) {
        sdk.drawLine(x1, y1, x2, y2, width, isDot)
    }

    override fun drawText(
        x: Int, y: Int, text: String?, fontId: Int, rotation: Int,
        size: Int, bold: Boolean, underline: Boolean,
    ) {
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
                    val fields = sdk.javaClass.declaredFields
                    for (field in fields) {
                        field.isAccessible = true
                        if (field.name == fName) {
                            val crunchifyServiceDao: Any? = field.get(sdk)
                            socket = crunchifyServiceDao as BluetoothSocket?
                            break
                        }
                    }
                }
                if (socket != null) {
                    bConnected = socket.isConnected
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bConnected
        }
}
