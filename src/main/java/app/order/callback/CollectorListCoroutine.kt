/*
 * Groups the collectors of one response by floor into a list of floor labels and a per-floor list
 * of entries, then reports both to the presenter's view on the main thread. A null or empty
 * payload is reported as failure, with no labels and no content.
 */
package app.order.callback

import android.util.SparseArray
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.CollectorBean
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按楼层整理采集口列表，然后在主线程通知界面
 */
class CollectorListCoroutine(val callback: CollectorListCallback, val result: BaseResult<*>) {
    suspend operator fun invoke() {
        val labels: MutableList<StallLabelModel> = arrayListOf()
        val collectorSparseArray: SparseArray<CollectorBean> = SparseArray()
        val stallContent: SparseArray<List<StallContentModel>> = SparseArray()
        val results = result.result as List<CollectorBean>?
        results?.apply {
            if (this.isNotEmpty()) {
                for (collectorBean in results) {
                    // Keeps only the first collector seen for each floorId, so its floorName
                    // becomes that floor's label; later collectors on the same floor are skipped
                    // here.
                    if (null == collectorSparseArray.get(collectorBean.floorId))
                        collectorSparseArray.put(collectorBean.floorId, collectorBean)
                }
                // SparseArray iterates in ascending key order, so labels follow floorId order, not
                // response order: floorIds 3, 1, 3 give floor 1 then floor 3, and floor 3's
                // content holds both of its collectors in response order.
                for (i in 0 until collectorSparseArray.size()) {
                    val floorCollector: CollectorBean = collectorSparseArray.valueAt(i)
                    labels.add(StallLabelModel(floorCollector.floorId, floorCollector.floorName))
                    val contentMutableList: MutableList<StallContentModel> = mutableListOf()
                    for (collector in results.filter { t -> t.floorId == floorCollector.floorId })
                        contentMutableList.add(StallContentModel(collector))
                    stallContent.put(floorCollector.floorId, contentMutableList)
                }
                withContext(Dispatchers.Main) {
                    callback.presenter.view?.onCollectorAddressListResult(true, labels, stallContent)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback.presenter.view?.onCollectorAddressListResult(false, null, null)
                }
            }

        } ?: withContext(Dispatchers.Main) {
            callback.presenter.view?.onCollectorAddressListResult(false, null, null)
        }
    }
}
