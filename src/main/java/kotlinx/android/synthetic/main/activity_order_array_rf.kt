// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_order_array_rf (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_order_array_rf

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorratia.senxiang.R

/**
 * Each read calls findViewById. It gives null before setContentView, and null for an id that is
 * not in the layout.
 */
val Activity.edt_keyword: EditText? get() = findViewById(R.id.edt_keyword)
val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.bar_select: LinearLayout? get() = findViewById(R.id.bar_select)
/**
 * Typed as the androidx SwipeRefreshLayout; a view of another class under this id fails the cast
 * when read.
 */
val Activity.refresh: SwipeRefreshLayout? get() = findViewById(R.id.refresh)
val Activity.tv_start: TextView? get() = findViewById(R.id.tv_start)
val Activity.tv_end: TextView? get() = findViewById(R.id.tv_end)
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.recycler: RecyclerView? get() = findViewById(R.id.recycler)
