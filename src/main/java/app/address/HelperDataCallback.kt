package app.address

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.activity.HelperActivity
import com.dorratia.senxiang.bean.BaseResult

class HelperDataCallback(activity: HelperActivity, context: Context?) : HttpObserver(context) {
    private val activity: HelperActivity = activity

    override fun onSuccess(bean: BaseBean?) {
        // Throws ClassCastException if the response is not a BaseResult; a null adapter ignores
        // the result.
        val result: BaseResult = bean as BaseResult
        val adapter = activity.adapter
        adapter?.t(result.result as Collection<Nothing>?)
    }
}
