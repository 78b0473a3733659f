package app.util

import com.dorratia.senxiang.util.CommonUtils
import com.google.gson.Gson

/**
 * The app's Gson (default settings, as the network layer uses); AppUtils and the JsonHelper names of other packages reach it.
 */
object JsonHelper {
    @JvmField
    val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}

/**
 * Another name for the request map of CommonUtils.sign; as `param.sign = signature(param)` it signs.
 */
object SignUtils {
    @JvmStatic
    fun signature(param: Any): Map<String, String> = CommonUtils.sign(param)
}
