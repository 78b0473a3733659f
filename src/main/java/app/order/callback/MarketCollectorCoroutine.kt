/*
 * Does the same floor grouping for the market response as for the general collector list: one
 * label per floor, entries keyed by floorId, then a single report to the view on the main thread.
 * A null or empty payload reports failure, with null labels and null content.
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
 * 按楼层整理集市的采集口列表，然后在主线程通知界面
 */
class MarketCollectorCoroutine(private val callback: MarketCollectorCallback
                               ,private val result:BaseResult<*>) {
    suspend operator fun invoke(){
        val labels: MutableList<StallLabelModel> = arrayListOf()
        val collectorSparseArray: SparseArray<CollectorBean> = SparseArray()
        val stallContent: SparseArray<List<StallContentModel>> = SparseArray()
        val results = result.result as List<CollectorBean>?
        results?.apply {
            if(this.isNotEmpty()){
                for (collectorBean in results) {
                    // A floor's label comes from its first collector in the response, so a
                    // repeated floorId adds no second label.
                    if (null == collectorSparseArray.get(collectorBean.floorId))
                        collectorSparseArray.put(collectorBean.floorId, collectorBean)
                }
                // Iteration follows SparseArray's ascending key order, so floorIds 5, 2 yield a
                // label for floor 2 and then one for floor 5.
                for (i in 0 until collectorSparseArray.size()) {
                    val floorCollector: CollectorBean = collectorSparseArray.valueAt(i)
                    labels.add(StallLabelModel(floorCollector.floorId, floorCollector.floorName))
                    val contentMutableList: MutableList<StallContentModel> = mutableListOf()
                    // Each floor rescans the whole list, so the work grows with floors times
                    // collectors; entries keep their response order.
                    for (collector in results.filter { t -> t.floorId == floorCollector.floorId })
                        contentMutableList.add(StallContentModel(collector))
                    stallContent.put(floorCollector.floorId, contentMutableList)
                }
                withContext(Dispatchers.Main) {
                    callback.presenter.view?.onCollectorAddressListResult(true, labels, stallContent)
                }
            }else{
                withContext(Dispatchers.Main) {
                    callback.presenter.view?.onCollectorAddressListResult(false, null,null)
                }
            }
        }?: withContext(Dispatchers.Main) {
            callback.presenter.view?.onCollectorAddressListResult(false, null,null)
        }
    }
}
