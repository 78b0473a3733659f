/*
 * Debounces a search field: each edit cancels the pending message to the fragment's handler and
 * queues a fresh one, so only a pause in typing reaches the handler.
 */
package app.express.core.listener

import android.text.Editable
import android.text.TextWatcher
import com.dorratia.senxiang.fragment.ReceivingFragment

/**
 * 快递单据搜索关键字监听: the search runs once, 500 ms after the last change.
 */
class KeywordWatcher(private val fragment: ReceivingFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Removing first matters; without it every keystroke would leave its own delayed message
        // queued.
        fragment.handler.removeMessages(233)
        fragment.handler.sendEmptyMessageDelayed(233, 500)
    }
}
