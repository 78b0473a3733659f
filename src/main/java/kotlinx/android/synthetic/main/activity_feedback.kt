// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_feedback (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorratia.senxiang.R

/**
 * Nothing is cached. Every read calls findViewById anew, so keep the result in a local when using
 * it several times in a row.
 */
val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.btn_confirm: TextView? get() = findViewById(R.id.btn_confirm)
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
/**
 * If this id is not in the layout that is set, the result is null, not an empty field.
 */
val Activity.edt_title_submit: EditText? get() = findViewById(R.id.edt_title_submit)
val Activity.edt_content_submit: EditText? get() = findViewById(R.id.edt_content_submit)
val Activity.tv_title_count: TextView? get() = findViewById(R.id.tv_title_count)
val Activity.tv_content_count: TextView? get() = findViewById(R.id.tv_content_count)
val Activity.recycler: RecyclerView? get() = findViewById(R.id.recycler)
/**
 * No RadioGroup getter is given here, so reading the answer means checking radio_yes and radio_no
 * one at a time.
 */
val Activity.radio_yes: RadioButton? get() = findViewById(R.id.radio_yes)
val Activity.radio_no: RadioButton? get() = findViewById(R.id.radio_no)
