package app.address

import android.widget.TextView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.activity.QRCodeActivity

class RemarkTextSetter(activity: QRCodeActivity) : (String?) -> Unit {
    private val activity: QRCodeActivity = activity

    /**
     * A null remark clears the text; a missing view changes nothing.
     */
    override fun invoke(args: String?) {
        val t: TextView? = activity.findViewById(R.id.tv_remark)
        t?.setText(args)
    }
}
