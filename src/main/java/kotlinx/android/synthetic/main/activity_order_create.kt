// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_order_create (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_order_create

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorratia.senxiang.R

/**
 * Every getter here is a fresh findViewById on the activity's current content view, so a value
 * read before setContentView stays null.
 */
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.bar_express: LinearLayout? get() = findViewById(R.id.bar_express)
val Activity.bar_house_number: LinearLayout? get() = findViewById(R.id.bar_house_number)
/**
 * A FrameLayout, unlike the other bar_ getters, which are LinearLayouts. The declared type must
 * match the view in the layout, or reading it throws ClassCastException.
 */
val Activity.bar_touch_send: FrameLayout? get() = findViewById(R.id.bar_touch_send)
val Activity.btn_create_receive: TextView? get() = findViewById(R.id.btn_create_receive)
val Activity.bar_location: LinearLayout? get() = findViewById(R.id.bar_location)
val Activity.btn_confirm: TextView? get() = findViewById(R.id.btn_confirm)
/**
 * Which button is chosen comes from the group's getCheckedRadioButtonId, which returns -1 while
 * nothing is checked.
 */
val Activity.radio_express_group: RadioGroup? get() = findViewById(R.id.radio_express_group)
val Activity.radio_payment_group: RadioGroup? get() = findViewById(R.id.radio_payment_group)
/**
 * No parsing happens here: getText gives the raw characters typed, which may be empty.
 */
val Activity.edt_price: EditText? get() = findViewById(R.id.edt_price)
val Activity.edt_remark: EditText? get() = findViewById(R.id.edt_remark)
val Activity.bar_send: LinearLayout? get() = findViewById(R.id.bar_send)
val Activity.hint_send_information_tv: TextView? get() = findViewById(R.id.hint_send_information_tv)
val Activity.tv_send_name: TextView? get() = findViewById(R.id.tv_send_name)
val Activity.tv_send_link: TextView? get() = findViewById(R.id.tv_send_link)
val Activity.tv_send_address: TextView? get() = findViewById(R.id.tv_send_address)
val Activity.tv_house_number: TextView? get() = findViewById(R.id.tv_house_number)
val Activity.tv_location: TextView? get() = findViewById(R.id.tv_location)
/**
 * Shares R.id.recycler with the other layouts' getters; which list is returned depends only on the
 * activity's content view.
 */
val Activity.recycler: RecyclerView? get() = findViewById(R.id.recycler)
