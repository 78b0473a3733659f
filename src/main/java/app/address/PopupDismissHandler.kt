/*
 * Acts on the result of a freight-point popup. It updates the host activity's code from the list
 * adapter's selection, then reloads receiving statistics with the rebuilt order parameters and
 * closes the popup.
 */
package app.address

import android.widget.AdapterView
import app.order.adapter.FreightPointAdapter
import com.dorratia.senxiang.activity.DateArrayActivity.DateArrayOwner
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.tools.popup.ArrayPopupWindow
import razerdp.basepopup.BasePopupWindow

class PopupDismissHandler(
        private val popupWindow: ArrayPopupWindow,
        private val host: DateArrayOwner,
        entries: List<*>):
    (BasePopupWindow, Boolean) -> Unit {
    override fun invoke(basePopupWindow: BasePopupWindow, isDismiss: Boolean) {
        val freightPointAdapter: FreightPointAdapter? = popupWindow.listAdapter
        // true clears the selected point, false takes the selected one
        if (isDismiss) {
            freightPointAdapter?.selectedPosition = AdapterView.INVALID_POSITION
            host.activity.code = null
        } else if (freightPointAdapter != null) {
            val selectedPosition = freightPointAdapter.selectedPosition
            val itemSize = freightPointAdapter.data.size
            // Guards against INVALID_POSITION (-1) or a stale index past the list, which would
            // throw; in that case the code is left unchanged.
            if (selectedPosition in 0 until itemSize) {
                host.activity.code = freightPointAdapter.data[freightPointAdapter.selectedPosition]?.code
            }
        }
        // Runs after either branch, so the statistics always use the new code, even when it is
        // null.
        host.activity.let {
            (it.presenter as OrderPresenter?)?.loadReceivingStatistics(it.buildOrderParam())
        }
        basePopupWindow.dismiss()
    }
}
