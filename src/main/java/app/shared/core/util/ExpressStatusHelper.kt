package app.shared.core.util

import android.content.Context
import app.util.decorateByStatus
import com.dorratia.senxiang.bean.express.DecorateExpressModel
import com.dorratia.senxiang.bean.express.ExpressModel
import com.dorratia.senxiang.util.CommonUtils

/**
 * Other names of app.util helpers: grouping tracking entries by status, and dp -> px.
 */
object ExpressStatusHelper {
    @JvmStatic
    fun <T : ExpressModel> filterByStatus(list: List<T>, status: Int): List<DecorateExpressModel> = decorateByStatus(list, status)
}

fun Context.dp2px(dp: Int): Int = CommonUtils.dp2px(this, dp)
