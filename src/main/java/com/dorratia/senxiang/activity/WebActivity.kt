/*
 * Displays an HTML string handed over in the launching intent, under a title taken from the same
 * intent, with a back button that closes the screen.
 */
package com.dorratia.senxiang.activity

import android.view.View
import android.webkit.WebSettings
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseSimpleActivity() {

    override fun layout_Id(): Int = R.layout.activity_web

    override fun onStatusBarLoad(): Boolean = true

    override fun onStatusBarDark(): Boolean = true

    override fun initListener() {
        iv_back?.setOnClickListener(this)
    }

    override fun initViews() {
        // The "title" extra may be absent, in which case the title view gets null.
        tv_title?.text = intent.getStringExtra("title")
        web_view.run {
            settings.apply {
                javaScriptEnabled = true
                blockNetworkImage = false
                builtInZoomControls = false
                displayZoomControls = false
                setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
                defaultTextEncodingName = "UTF-8"
                allowFileAccess = true
                domStorageEnabled = true
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            // The "content" extra is rendered as inline UTF-8 HTML with no base URL, so the
            // WebView shows the given markup rather than downloading a page.
            loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "utf-8", null)
        }
    }

    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
        }
    }
}
