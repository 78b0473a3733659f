/*
 * Shows the about screen: it sets the title and closes on the back button. The version text
 * combines the installed package's version name with a fixed timestamp value formatted as
 * yyyyMMddHHmm. If the package lookup throws, a fixed fallback message is shown instead.
 */
package com.dorratia.senxiang.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.ResourceIds
import app.util.DateUtils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity

/**
 * @description：关于我们
 * @fileName：AboutActivity
 */
class AboutActivity : BaseSimpleActivity() {

    override fun layout_Id(): Int = R.layout.activity_about

    override fun onStatusBarLoad(): Boolean = true

    override fun onStatusBarDark(): Boolean = true

    override fun initViews() {
        findViewById<TextView?>(ResourceIds.tv_title)?.setText(R.string.res_title_about_us)
        findViewById<TextView?>(ResourceIds.tv_version)?.apply {
            text = try {
                // Flags 0 requests only basic package info. A lookup failure falls to the catch
                // branch, so the version line never stays blank.
                val pkg = packageManager.getPackageInfo(packageName, 0)
                val date = DateUtils.formatDate(
                    1673855297921L,
                    "yyyyMMddHHmm"
                )
                "版本 ${pkg.versionName} $date"
            } catch (e: Exception) {
                e.printStackTrace()
                "无法获取到版本号"
            }
        }
    }

    override fun initListener() {
        // The activity itself is the listener; onNotClick finishes when it sees the back button's
        // id.
        findViewById<ImageView?>(ResourceIds.iv_back)?.setOnClickListener(this)
    }

    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
        }
    }
}
