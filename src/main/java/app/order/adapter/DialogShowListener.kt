/*
 * When the weight dialog is shown, this listener writes the dialog's quantity into the weight text
 * and makes the article-number bar visible. It changes nothing if the dialog reports that it is
 * not showing.
 */
package app.order.adapter

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorratia.senxiang.R
import app.ui.dialog.WeightSelectDialog

class DialogShowListener(private val dialog: WeightSelectDialog): DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        if (dialog.isShowing) {
            dialog.findViewById<TextView>(R.id.tv_weight)?.let {
                it.text = dialog.quantity.toString()
            }
            dialog.findViewById<LinearLayout>(R.id.bar_article_number)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }
}
