// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_main (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.TextView
import com.dorratia.senxiang.R

val Activity.radio_receiving: TextView? get() = findViewById(R.id.radio_receiving)
val Activity.radio_delivery: TextView? get() = findViewById(R.id.radio_delivery)
val Activity.radio_mine: TextView? get() = findViewById(R.id.radio_mine)
