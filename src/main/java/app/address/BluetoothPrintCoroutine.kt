/*
 * Reconnects the Bluetooth printer for a print job and, once the connection reports ready, passes
 * it and the job's waybills to DateUtils.print on the main thread. The loading indicator is
 * dismissed on every path. A failed reconnect, or a connection that is null or not ready, shows
 * the retry message and prints nothing.
 */
package app.address

import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.activity.ExpressActivity
import com.dorratia.senxiang.bean.express.Express
import app.util.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BluetoothPrintCoroutine(
    private val job: ExpressActivity.PrintJob,
    private val blueName: String,
    private val blueAddress: String
) {
    suspend operator fun invoke() {
        try {
            // The first waybill's delivery name picks the name passed on, so an empty expresses
            // list throws here and takes the catch path.
            MyApplication.reconnect(
                blueName,
                blueAddress,
                Express.obtainName(job.expresses[0].deliveryName)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                job.activity.dismissLoading()
                job.activity.showMessage("链接蓝牙异常，请重试!")
            }
            return
        }
        delay(100L)
        val connection = MyApplication.connection
        if (connection != null && connection.isReady) {
            withContext(Dispatchers.Main) {
                job.activity.dismissLoading()
                DateUtils.print(connection, job.expresses)
            }
        } else {
            withContext(Dispatchers.Main) {
                job.activity.dismissLoading()
                job.activity.showMessage("链接蓝牙异常，请重试!")
            }
        }
    }
}
