/*
 * Takes one scan result from CaptureActivity, passes the codes to OrderActionsCoroutine on the IO
 * dispatcher, then detaches itself so later scans do not come here.
 */
package com.dorratia.senxiang.activity

import app.address.OrderActionsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScanResultCallback
    (val activity: ExpressArrayActivity) : (CaptureActivity, Array<String>) -> Boolean {
    override fun invoke(captureActivity: CaptureActivity, result: Array<String>): Boolean {
        GlobalScope.launch(Dispatchers.IO) { OrderActionsCoroutine(this@ScanResultCallback, result)() }
        CaptureActivity.resultCallback = null
        return true
    }

}
