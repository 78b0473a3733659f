/*
 * Settings screen that opens other screens from its rows, clears cached files and images, or logs
 * the user out. initListener registers the activity as click handler for six views, and onNotClick
 * picks an action by comparing the tapped view's id. Cache clearing and logout both show a loading
 * indicator, do their work in a GlobalScope coroutine on the IO dispatcher, then switch to the
 * main thread to dismiss the indicator. Glide is cleared in two steps: the disk cache on the IO
 * thread and the memory cache on the main thread.
 */
package com.dorratia.senxiang.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View


import app.util.UserConfig
import app.util.DateUtils

import com.bumptech.glide.Glide
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.dorratia.senxiang.util.CommonUtils

import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity : BaseSimpleActivity() {

    companion object {
        /**
         * Storage permissions checked before cache clearing; internal, so other classes in the
         * module can reuse the same array.
         */
        internal val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    /**
     * 告之每个子类布局id
     */
    override fun layout_Id(): Int {
        return R.layout.activity_setting
    }


    /**
     * 点击事件不防重
     */
    override fun onNotClick(view: View?) {
        // A subject-less when where each branch compares view?.id, so a null view matches no
        // branch and the tap is ignored.
        when {
            // 返回
            view?.id == R.id.iv_back -> finish()

            view?.id == R.id.bar_print_mode -> {
                // 打印机设置
                startActivity(Intent(this, SettingPrintActivity::class.java))
            }

            view?.id == R.id.bar_password_setting -> {
                // 修改密码
                val intent = Intent(this, ForgetActivity::class.java)
                intent.putExtra("action", 2)
                startActivity(intent)
            }

            view?.id == R.id.bar_cache_clear -> {
                // 清理缓存
                if(!DateUtils.hasPermissions(this, storagePermissions)) {
                    // When permissions are missing, this branch only requests them and clears
                    // nothing, so the user must tap the row again after granting.
                    DateUtils.requestPermissions(this, storagePermissions)
                } else {
                    showLoading()
                    // Glide's clearDiskCache must not run on the main thread, so it runs here
                    // together with the file deletions.
                    GlobalScope.launch(Dispatchers.IO) {
                        // 清除Glide缓存
                        Glide.get(this@SettingActivity).clearDiskCache()

                        // 删除缓存目录
                        val context: Context = this@SettingActivity
                        CommonUtils.deleteFile(context.cacheDir)
                        // External cache and picture directories are deleted only when external
                        // storage is mounted; the internal cache directory is deleted in every
                        // case.
                        if(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            CommonUtils.deleteFile(context.externalCacheDir)
                            CommonUtils.deleteFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                        }

                        // 切换主线程
                        withContext(Dispatchers.Main) {
                            // Glide's clearMemory must run on the main thread, which is why it
                            // comes after the switch rather than next to clearDiskCache.
                            Glide.get(this@SettingActivity).clearMemory()

                            DateUtils.showToast(this@SettingActivity, "清理缓存成功!")
                            dismissLoading()
                        }
                    }
                }
            }

            view?.id == R.id.bar_about -> {
                // 关于我们
                startActivity(Intent(this,AboutActivity::class.java))
            }

            view?.id == R.id.btn_login_out -> {
                // 退出登录
                UserConfig.setLoginUser(null)
                UserConfig.setLoginToken("")
                UserConfig.setLoginState(0)
                UserConfig.setLoginAccount(null)
                showLoading()
                GlobalScope.launch(Dispatchers.IO) {
                    // Keeps the loading indicator visible for 1500 ms before MainActivity is
                    // opened.
                    delay(1500)
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                        val intent = Intent(this@SettingActivity, MainActivity::class.java)
                        intent.putExtra("clear", true)
                        startActivity(intent)
                    }
                }
            }
        }

    }


    override fun onStatusBarLoad(): Boolean {
        return true
    }


    override fun onStatusBarDark(): Boolean {
        return true
    }


    /**
     * Only these six views reach onNotClick; a new row needs a line here as well as a branch
     * there.
     */
    override fun initListener() {
        // 点击事件监听
        iv_back?.setOnClickListener(this)
        bar_about?.setOnClickListener(this)
        bar_print_mode?.setOnClickListener(this)
        btn_login_out?.setOnClickListener(this)
        bar_cache_clear?.setOnClickListener(this)
        bar_password_setting?.setOnClickListener(this)
    }


    override fun initViews() {
        // 初始化子view
        tv_title?.setText(R.string.res_setting)
    }

}
