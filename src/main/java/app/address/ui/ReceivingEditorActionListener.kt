/*
 * Handles the keyboard search action by asking the receiving fragment's handler to process message
 * 233.
 */
package app.address.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.dorratia.senxiang.fragment.ReceivingFragment

/**
 * @ClassName ReceivingEditorActionListener
 * @Description 快递单据键盘搜索事件监听
 */
class ReceivingEditorActionListener(private val fragment: ReceivingFragment) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        //处理事件
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // Removing any pending 233 first means repeated presses leave only one queued
                // message.
                fragment.handler.removeMessages(233)
                fragment.handler.sendEmptyMessage(233)
                // Returning true consumes the search action, and other actions return false so the
                // default handling runs.
                true
            }
            else -> false
        }
    }
}
