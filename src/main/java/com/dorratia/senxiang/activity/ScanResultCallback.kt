package com.dorratia.senxiang.activity

import com.dorratia.senxiang.bean.action.BaseOrderAction
import com.dorratia.senxiang.bean.action.OrderEditAction
import com.dorratia.senxiang.bean.action.OrderInputAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanResultCallback
    (private val activity: ExpressArrayActivity) : (CaptureActivity, Array<String>) -> Boolean {
    override fun invoke(captureActivity: CaptureActivity, result: Array<String>): Boolean {
        GlobalScope.launch(Dispatchers.IO) {
            val actions = result.filter { activity.outNos.add(it) }.map<String, BaseOrderAction> { code ->
                if (activity.status == 1) OrderInputAction(code) else OrderEditAction(code)
            }
            activity.cache.addAll(actions)
            withContext(Dispatchers.Main) { activity.adapter?.c(actions) }
        }
        CaptureActivity.resultCallback = null
        return true
    }

}
