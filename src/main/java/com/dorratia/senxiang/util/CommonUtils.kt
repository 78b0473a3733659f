/*
 * Gives Kotlin-side names to helpers in CommonUtils and app.util. Each function only forwards its
 * arguments to the helper it wraps and adds no checks of its own.
 */
package com.dorratia.senxiang.util

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.util.UserConfig
import app.util.createWaterMaskLeftBottom
import app.util.onBitmapSaveLocal
import app.util.showToast
import com.dorratia.senxiang.bean.UserBean

/** Another name for the request map of CommonUtils.sign. */
object SignUtils {
    @JvmStatic
    fun sign(param: Any): Map<String, String> = CommonUtils.sign(param)
}

typealias JsonHelper = app.util.JsonHelper

/**
 * Returns whatever UserConfig.getUser gives, including null.
 */
fun getUserInfo(): UserBean? = UserConfig.getUser()

fun formatTime(time: Long, pattern: String): String = app.util.DateUtils.formatTime(time, pattern)

/** The default-argument form of View.onConversionBitmap, as DateUtils.captureView reads it. */
fun loadBitmapFromView(view: View, w: Int, h: Int, background: Int, mask: Int): Bitmap? =
    app.util.DateUtils.captureView(view, w, h, background, mask)

fun mergeBitmap(source: Bitmap, watermark: Bitmap): Bitmap? = source.createWaterMaskLeftBottom(watermark)

fun saveBitmap(bitmap: Bitmap, context: Context) = bitmap.onBitmapSaveLocal(context)

/**
 * Resolves to app.util's showToast, with this context as the receiver.
 */
fun Context.toast(message: String) = showToast(message)
