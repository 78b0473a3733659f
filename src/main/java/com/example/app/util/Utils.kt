/*
 * Turns DateUtils, CommonUtils and the app.util extensions into Context and Activity extensions.
 * Each passes its arguments on unchanged.
 */
package com.example.app.util

import android.app.Activity
import android.content.Context
import android.view.View
import app.printer.bridge.PrinterWrapper
import app.util.DateUtils
import app.util.fitStatusBarHeight
import app.util.obtainPermission
import app.util.onCheckPermission
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.util.CommonUtils

// Other names of app.util helpers (DateUtils.kt, CommonUtils).

fun Context.dp2px(dp: Int): Int = CommonUtils.dp2px(this, dp)

/**
 * This call takes two arguments, so it cannot be confused with Kotlin's one-argument print(Any?).
 */
fun print(print: PrinterWrapper, array: Array<out ExpressItemsModel>) = DateUtils.print(print, array)

/**
 * Returns onCheckPermission's result as is; it never asks the user for anything.
 */
fun Activity.hasPermissions(permissions: Array<String>): Boolean = onCheckPermission(permissions)

/**
 * Activity's own requestPermissions needs a request code as well, so a call with one argument
 * picks this extension.
 */
fun Activity.requestPermissions(permissions: Array<String>) = obtainPermission(permissions)

fun setStatusBarPadding(view: View) = view.fitStatusBarHeight()

fun Context.showToast(message: String) = DateUtils.showToast(this, message)
