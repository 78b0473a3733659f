/*
 * Puts every collector of the response, in response order, into one list under key 0 with no floor
 * labels, and reports it on the main thread.
 */
package app.order.callback

import android.util.SparseArray
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.CollectorBean
import com.dorratia.senxiang.bean.model.StallContentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 把采集口全部放在下标 0 下，然后在主线程通知界面
 */
class MarketGateCoroutine(private val callback: MarketGateCallback, private val result: BaseResult<*>) {
    suspend operator fun invoke() {

        val stallContent: SparseArray<List<StallContentModel>> = SparseArray()
        val contentMutableList: MutableList<StallContentModel> = mutableListOf()
        (result.result as List<CollectorBean>?)?.apply {
            for (collectorBean in this) {
                contentMutableList.add(StallContentModel(collectorBean))
            }
        }
        // Key 0 is written even when the payload is null or empty, so the view then gets success
        // true with an empty list.
        stallContent.put(0, contentMutableList)
        withContext(Dispatchers.Main) {
            callback.presenter.view?.onCollectorAddressListResult(true, null, stallContent)
        }
    }
}
