// Hand-written stand-in for the Kotlin Android Extensions views of layout activity_login (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorratia.senxiang.R

val Activity.edt_username: EditText? get() = findViewById(R.id.edt_username)
val Activity.edt_password: EditText? get() = findViewById(R.id.edt_password)
val Activity.btn_login: TextView? get() = findViewById(R.id.btn_login)
val Activity.iv_back: ImageView? get() = findViewById(R.id.iv_back)
val Activity.iv_wechat: ImageView? get() = findViewById(R.id.iv_wechat)
val Activity.btn_forget: TextView? get() = findViewById(R.id.btn_forget)
