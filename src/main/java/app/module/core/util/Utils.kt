package app.module.core.util

import app.util.UserConfig
import com.dorratia.senxiang.bean.UserBean

/**
 * Other names of app.util helpers: the stored user and the app's Gson.
 */
object Utils {
    @JvmStatic
    fun getUser(): UserBean? = UserConfig.getUser()
}

typealias JsonHelper = app.util.JsonHelper
