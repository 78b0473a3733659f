// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_express_order_information (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_express_order_information

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorratia.senxiang.R

/**
 * Each getter runs findViewById again on every read. It returns null before setContentView, and
 * null when the current layout lacks the id.
 */
val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.tv_action: TextView? get() = findViewById(R.id.tv_action)
/**
 * The view under this id must be a TextView or a subclass of it, or reading the getter fails the
 * cast.
 */
val Activity.btn_print: TextView? get() = findViewById(R.id.btn_print)
val Activity.btn_cancel: TextView? get() = findViewById(R.id.btn_cancel)
val Activity.btn_confirm: TextView? get() = findViewById(R.id.btn_confirm)
val Activity.btn_select_all: TextView? get() = findViewById(R.id.btn_select_all)
val Activity.hint_bar_action: LinearLayout? get() = findViewById(R.id.hint_bar_action)
/**
 * This uses the same R.id.recycler as the other layouts' recycler getters, so only the content
 * view that is set decides which list is found.
 */
val Activity.recycler: RecyclerView? get() = findViewById(R.id.recycler)
