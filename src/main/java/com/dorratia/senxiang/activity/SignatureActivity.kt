/*
 * Lets the user draw a signature, saves it as a PNG file and returns that file's absolute path to
 * the calling activity in the "result_string" extra. Drawing on the SignatureView is allowed only
 * while both storage permissions in permissions are held. initViews checks and requests them, and
 * onRequestPermissionsResult enables the view afterwards. Confirm writes the bitmap on an IO
 * coroutine, then switches to the main thread to finish with RESULT_OK or to show an error toast.
 */
package com.dorratia.senxiang.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import app.util.DateUtils
import com.dorratia.senxiang.widget.SignatureView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SignatureActivity : BaseSimpleActivity() {

    /**
     * The lookups below expect view_signature, iv_back, tv_clear and btn_confirm in this layout,
     * and each lookup is null-checked, so a missing view makes its step do nothing.
     */
    override fun layout_Id(): Int {
        return R.layout.activity_signature
    }

    override fun onStatusBarLoad(): Boolean {
        return true
    }

    override fun onStatusBarDark(): Boolean {
        return true
    }

    override fun initViews() {
        // 动态申请权限
        if (!DateUtils.hasPermissions(this, permissions)) {
            DateUtils.requestPermissions(this, permissions, 0, 2)
            // Drawing is blocked until both storage permissions are granted in the prompt.
            // Confirm checks them again and asks a second time.
            findViewById<SignatureView>(R.id.view_signature)?.apply {
                isEnabled = false
            }
        } else {
            findViewById<SignatureView>(R.id.view_signature)?.apply {
                isEnabled = true
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Reads the granted state again instead of using grantResults, so the outcome does not
        // depend on requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Drawing is allowed as soon as both storage permissions are granted in the prompt.
        findViewById<SignatureView>(R.id.view_signature)?.isEnabled = DateUtils.hasPermissions(this, Companion.permissions)
    }

    override fun initListener() {
        // This activity is the listener for all three views, and onNotClick below tells them apart
        // by view id.
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clear)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(this)
    }

    override fun onNotClick(v: View?) {

        when (v?.id) {
            R.id.iv_back -> {
                this.finish()
            }
            R.id.tv_clear -> {
                val view = findViewById<SignatureView>(R.id.view_signature)
                // Before the view has a canvas, clear does nothing.
                if (view?.canvas != null) {
                    // Clearing resets sigStatus, so confirm shows "无签名" until the user draws
                    // again.
                    view.sigStatus = false
                    //画笔颜色
                    view.paint.color = view.paintColor
                    //宽度
                    view.paint.strokeWidth = view.paintWidth.toFloat()
                    //清屏
                    view.canvas.drawColor(view.canvasColor, PorterDuff.Mode.CLEAR)
                    // Without invalidate the wiped bitmap would not be redrawn on screen.
                    view.invalidate()
                }

            }
            R.id.btn_confirm -> {
                if (DateUtils.hasPermissions(this, permissions)) {
                    val view = findViewById<SignatureView>(R.id.view_signature)
                    // Only a true flag saves. A false flag or a missing view shows "无签名".
                    if (view?.sigstatus == true) {
                        try {
                            showLoading()
                            // Disabling confirm blocks a second save while this one runs. Both the
                            // success and the error path turn it back on.
                            v.isEnabled = false
                            // 在后台保存签名图片，完成后回到主线程返回结果
                            GlobalScope.launch(Dispatchers.IO) {
                                val signatureView = findViewById<SignatureView>(R.id.view_signature)
                                if (signatureView != null) {
                                    val bitmap = signatureView.bitmap
                                    val sdCardDir = signatureView.context.externalCacheDir
                                        ?: Environment.getExternalStorageDirectory()
                                    val pictureDir = File(sdCardDir, "picture")
                                    if (!pictureDir.exists()) {
                                        // mkdir creates only the last directory level, and its
                                        // result is not checked.
                                        pictureDir.mkdir()
                                    }
                                    // The name is the current time in milliseconds, so a time of
                                    // 1234 gives 1234.png.
                                    val picName: String = System.currentTimeMillis().toString() + ".png"
                                    val file = File(pictureDir, picName)
                                    try {
                                        val fos = FileOutputStream(file)
                                        // PNG is lossless, so the quality value of 100 has no
                                        // effect on the output.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                        fos.flush()
                                        fos.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        // A file that could not be written is not handed back.
                                        withContext(Dispatchers.Main) {
                                            dismissLoading()
                                            v.isEnabled = true
                                            DateUtils.showToast(this@SignatureActivity, "保存图片出错 message: ${e.message}")
                                        }
                                        // Returning here skips the success block, so no result is
                                        // set and the activity stays open.
                                        return@launch
                                    }

                                    withContext(Dispatchers.Main) {
                                        dismissLoading()
                                        v.isEnabled = true
                                        val intent = Intent()
                                        // The caller reads the saved file's path from this extra
                                        // key.
                                        intent.putExtra("result_string", file.absolutePath)
                                        setResult(RESULT_OK, intent)
                                        finish()
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            // This catch covers only the code that starts the coroutine.
                            // Exceptions thrown inside the coroutine do not reach it.
                            e.printStackTrace()
                            DateUtils.showToast(this, "保存图片出错 message: ${e.message}")
                        }
                    } else {
                        DateUtils.showToast(this, "无签名")
                    }
                } else {
                    // Pressing confirm without the permissions asks for them again, using the same
                    // arguments as initViews.
                    DateUtils.requestPermissions(this, permissions, 0, 2)
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Both initViews and onNotClick check against this array, and onRequestPermissionsResult
         * reads it as Companion.permissions because its own parameter has the same name.
         */
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        );

    }

}
