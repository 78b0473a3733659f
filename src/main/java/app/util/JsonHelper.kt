package app.util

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
 * Another name for the request map of AppCompatDelegateImpl.i_2.Q; as `param.sign = signature(param)` it signs.
 */
object SignUtils {
    @JvmStatic
    fun signature(param: Any): Map<String, String> = AppCompatDelegateImpl.i_2.Q(param)
}
