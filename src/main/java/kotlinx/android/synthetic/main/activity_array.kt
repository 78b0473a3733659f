// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_array (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_array

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorratia.senxiang.R

val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.recycler: RecyclerView? get() = findViewById(R.id.recycler)
