// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_web (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dorratia.senxiang.R

val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.web_view: WebView get() = findViewById(R.id.web_view)
