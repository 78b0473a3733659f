// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_setting (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorratia.senxiang.R

val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.bar_about: LinearLayout? get() = findViewById(R.id.bar_about)
val Activity.bar_print_mode: LinearLayout? get() = findViewById(R.id.bar_print_mode)
val Activity.btn_login_out: TextView? get() = findViewById(R.id.btn_login_out)
val Activity.bar_cache_clear: LinearLayout? get() = findViewById(R.id.bar_cache_clear)
val Activity.bar_password_setting: LinearLayout? get() = findViewById(R.id.bar_password_setting)
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
