/*
 * Builds a per-key express route list from a raw response and shows it in the route adapter. The
 * listener's express collector splits the response result into keyed sparse arrays whose indexes
 * match the values onCurrentExpressStatus returns. For each key, the first entry of groups 5 down
 * to 1 becomes a candidate. Candidates are ordered newest first, and each candidate's whole group
 * is appended in that order. The grouping runs on the caller's dispatcher, and only the adapter
 * update switches to the main thread.
 */
package app.address

import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.dorratia.senxiang.R
import com.dorratia.senxiang.activity.ExpressRouteActivity
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.express.DecorateExpressModel
import com.dorratia.senxiang.bean.model.LogisticsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Comparator
import java.util.Objects

class LogisticsGroupCoroutine(private val listener: ExpressRouteActivity.LogisticsCallback?, private val response: BaseResult<String>?) {

    suspend operator fun invoke() {
        // Both listener and response must be non-null here; the !! operators throw otherwise.
        val expresses: Map<String, SparseArray<MutableList<DecorateExpressModel>>> = listener!!.express.onCollect(response!!.result)
        val logistics: ArrayList<LogisticsModel> = ArrayList<LogisticsModel>()
        for (key in expresses.keys) {
            val groups: SparseArray<MutableList<DecorateExpressModel>>? = expresses[key]
            // A null group skips the key, so that key gets no LogisticsModel.
            if (Objects.isNull(groups)) {
                continue
            }
            val models: MutableList<DecorateExpressModel> = ArrayList()
            // 过滤一个最新的数据，代表快递状态
            val sources: MutableList<DecorateExpressModel> = ArrayList()
            var group: MutableList<DecorateExpressModel>? = groups?.get(5)
            if (!group.isNullOrEmpty()) {
                sources.add(group!![0])
            }
            group = groups?.get(4)
            if (!group.isNullOrEmpty()) {
                sources.add(group!![0])
            }
            group = groups?.get(3)
            if (!group.isNullOrEmpty()) {
                sources.add(group!![0])
            }
            group = groups?.get(2)
            if (!group.isNullOrEmpty()) {
                sources.add(group!![0])
            }
            group = groups?.get(1)
            if (!group.isNullOrEmpty()) {
                sources.add(group!![0])
            }
            if (sources.size > 1) {
                // 大于一条，进行排序，过滤最新数据
                sources.sortWith(TimestampComparator())
            }
            for (model in sources) {
                group = groups?.get(model.onCurrentExpressStatus())
                if (!group.isNullOrEmpty()) {
                    models.addAll(group!!)
                }
            }
            // Every kept model gets the theme red color through content before display.
            for (model in models) {
                model.content(ContextCompat.getColor(listener.activity, R.color.default_text_theme_red))
            }
            logistics.add(LogisticsModel(key, models))
        }

        withContext(Dispatchers.Main){
            val adapter = listener.activity.routeAdapter
            if (!Objects.isNull(adapter)) {
                adapter?.setList(logistics)
            }
        }
    }

    class TimestampComparator : Comparator<DecorateExpressModel> {
        override fun compare(o1: DecorateExpressModel, o2: DecorateExpressModel): Int {
            // The arguments are swapped to give descending order: timestamps 100 and 200 sort as
            // 200, then 100.
            return compareValues(o2.timestamp(), o1.timestamp())
        }
    }
}
