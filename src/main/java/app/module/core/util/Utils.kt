package app.module.core.util

import app.util.CoroutineHelper
import com.dorratia.senxiang.bean.UserBean

/**
 * Other names of app.util helpers: the stored user and the app's Gson.
 */
object Utils {
    @JvmStatic
    fun getUser(): UserBean? = CoroutineHelper.getUser()
}

typealias JsonHelper = app.util.JsonHelper
