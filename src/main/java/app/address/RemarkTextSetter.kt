/*
 * Sets the given remark on the activity's tv_remark text view, or does nothing if that view is not
 * found.
 */
package app.address

import android.widget.TextView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.activity.QRCodeActivity

class RemarkTextSetter(private val activity: QRCodeActivity) : (String?) -> Unit {

    override fun invoke(remark: String?) {
        val remarkView: TextView? = activity.findViewById(R.id.tv_remark)
        remarkView?.setText(remark)
    }
}
