/*
 * Wraps any PrintCanvas and forwards every drawing, page and print call to it unchanged. It adds
 * two pieces of state. The first is the address from the last connect call, which gates
 * disconnect. The second is a lazily fetched system BluetoothManager, which isReady uses to
 * require a Bluetooth adapter on the device as well as a ready printer.
 */
package app.printer.bridge

import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import com.dorratia.senxiang.MyApplication

/**
 * 蓝牙类打印
 * 所有打印相关都在这里管理下
 */
abstract class PrinterWrapper(val printer: PrintCanvas) : PrintCanvas {
    /**
     * Set on every connect, whether or not the connection succeeds, and exposed read-only through
     * address.
     */
    private var lastAddress: String? = null
    val address: String? get() = lastAddress
    private val bluetoothManager: Lazy<BluetoothManager?> =
        lazy {
            // Resolved once on first use. If the application instance or the service is missing,
            // the cached value is null and isReady stays false.
            MyApplication.instance
                ?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        }

    override val isReady: Boolean
        get() {
            val adapter = bluetoothManager.value?.adapter
            // The adapter check runs first, so printer.isReady is not queried on a device without
            // a Bluetooth adapter.
            return adapter != null && printer.isReady
        }

    override val status: Int
        get() {
            return printer.status
        }

    override fun connect(name: String?, address: String): Boolean {
        lastAddress = address
        return printer.connect(name, address)
    }

    override fun disconnect() {
        // Without a prior connect, the wrapped printer is never asked to disconnect.
        if (!lastAddress.isNullOrEmpty()) {
            printer.disconnect()
        }
    }

    override fun drawBarCode(
        x: Int, y: Int, content: String?, codeType: Int,
        showText: Boolean, width: Int, height: Int,
    ) {
        printer.drawBarCode(x, y, content, codeType, showText, width, height)
    }

    override fun drawBox(lineWidth: Int, left: Int, top: Int, right: Int, bottom: Int) {
        printer.drawBox(lineWidth, left, top, right, bottom)
    }

    override fun drawGraphic(x: Int, y: Int, width: Int, height: Int, image: Bitmap?) {
        printer.drawGraphic(x, y, width, height, image)
    }

    override fun drawLine(lineWidth: Int, startX: Int, startY: Int, endX: Int, endY: Int, isDot: Boolean) {
        printer.drawLine(lineWidth, startX, startY, endX, endY, isDot)
    }

    override fun drawText(
        x: Int, y: Int, text: String?, fontId: Int, rotation: Int,
        size: Int, bold: Boolean, underline: Boolean,
    ) {
        printer.drawText(x, y, text, fontId, rotation, size, bold, underline)
    }

    override fun pageSetup(width: Int, height: Int) {
        printer.pageSetup(width, height)
    }

    override fun print(copyNum: Int, autoReturn: Int): Boolean {
        return printer.print(copyNum, autoReturn)
    }

    override fun drawText(
        x: Int, y: Int, width: Int, height: Int, text: String?,
        fontId: Int, distance: Int, size: Int, underline: Boolean, bold: Boolean,
    ) {
        printer.drawText(x, y, width, height, text, fontId, distance, size, underline, bold)
    }
}
