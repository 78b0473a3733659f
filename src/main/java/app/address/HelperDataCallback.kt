/*
 * Network observer that passes the result list of a successful helper response to the activity's
 * adapter.
 */
package app.address

import android.content.Context
import com.dorratia.senxiang.bean.HelperBean
import app.net.HttpObserver
import com.dorratia.senxiang.activity.HelperActivity
import com.dorratia.senxiang.bean.BaseResult

class HelperDataCallback(private val activity: HelperActivity, context: Context?) : HttpObserver<BaseResult<List<HelperBean>>>(context) {

    override fun onSuccess(bean: BaseResult<List<HelperBean>>?) {
        val result: BaseResult<*> = bean as BaseResult<*>
        val adapter = activity.adapter
        // If the activity has no adapter yet, the result is dropped.
        adapter?.setList(result.result as Collection<Any?>?)
    }
}
