package com.dorratia.senxiang.utils

import android.content.Context
import app.util.DateUtils
import app.util.JsonHelper

/**
 * Other names of app.util helpers: the app's Gson and its toast.
 */
object AppUtils {
    @JvmField
    val gson = JsonHelper.gson

    @JvmStatic
    fun showToast(context: Context?, message: String?) = DateUtils.showToast(context, message)
}
