/*
 * After layout, splits the receiving screen's two order labels onto two lines at their middle
 * character whenever either wraps onto more than one line. This keeps each label in exactly two
 * lines.
 */
package app.address.ui

import android.util.Log
import android.view.ViewTreeObserver
import android.widget.TextView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.fragment.ReceivingFragment

/**
 * @ClassName ReceivingLayoutListener
 * @Description 快递单据布局监听
 */
class ReceivingLayoutListener(private val fragment: ReceivingFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val obtainCountView = fragment.view?.findViewById<TextView>(R.id.tv_order_obtain)
        // The listener is removed first, so the text changes below, which cause another layout, do
        // not start a second split through this listener.
        obtainCountView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        val obtainView = fragment.view?.findViewById<TextView>(R.id.tv_order_obtain)
        if (obtainView != null) {
            if (obtainView.lineCount > 1) {
                val obtainLabel: CharSequence = obtainView.text
                val s = StringBuilder()
                // Integer halving puts the shorter half first: a 7-character label becomes 3
                // characters, a newline, then 4.
                val subSequence = obtainLabel.subSequence(0, obtainLabel.length / 2)
                subSequence.forEach { char ->
                    s.append(char)
                }
                s.append("\n")
                val subSequence1 = obtainLabel.subSequence(obtainLabel.length / 2, obtainLabel.length)
                subSequence1.forEach { char ->
                    s.append(char)
                }
                obtainView.text = s.toString()
            }
        }
        val editView = fragment.view?.findViewById<TextView>(R.id.tv_order_edit)
        if (editView != null) {
            // The edit label gets the same middle split as the obtain label, checked on its own
            // line count.
            if (editView.lineCount > 1) {
                val editLabel = editView.text
                val content = StringBuilder()
                val substring = editLabel.subSequence(0, editLabel.length / 2)
                substring.forEach { char -> content.append(char) }
                content.append("\n")
                val substring2 = editLabel.subSequence(editLabel.length / 2, editLabel.length)
                substring2.forEach { char -> content.append(char) }
                editView.text = content.toString()
            }
        }
        Log.e(fragment.TAG, "onGlobalLayout: ${fragment.view?.findViewById<TextView>(R.id.tv_order_obtain)?.lineCount}")
    }

}
