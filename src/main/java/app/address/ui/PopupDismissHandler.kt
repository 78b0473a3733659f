/*
 * Acts as the dismiss listener for an ArrayPopupWindow. A back-press dismissal clears the list
 * selection and the fragment's deliveryCode. Any other dismissal copies the selected item's code
 * into deliveryCode and asks the OrderPresenter to reload orders with parameters rebuilt by the
 * fragment. The popup is dismissed last in both branches.
 */
package app.address.ui

import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.tools.popup.ArrayPopupWindow
import razerdp.basepopup.BasePopupWindow

/**
 * 提货点弹窗消失回调处理器
 *
 * 处理 ArrayPopupWindow 消失时的状态恢复逻辑：
 * - 取消时：清空选择，清空 deliveryCode
 * - 确认时：获取选中位置的 code，重新请求列表
 */
class PopupDismissHandler(
    private val popup: ArrayPopupWindow,
    private val owner: ReceivingFragmentOwner,
    list: List<*>
) : (BasePopupWindow, Boolean) -> Unit {

    override fun invoke(bp: BasePopupWindow, isBackPressedDismiss: Boolean) {
        if (isBackPressedDismiss) {
            // 点击取消：清空选择，清空 deliveryCode
            popup.listAdapter?.selectedPosition = -1
            owner.fragment.deliveryCode = null
        } else {
            // 点击确认：获取选中位置的 code，重新请求列表
            popup.listAdapter?.let {
                val position = it.selectedPosition
                // The bounds check turns a stale or empty selection into a null deliveryCode. For
                // example, selectedPosition -1, or 5 with 3 items, both give null. The reload
                // still runs in that case.
                owner.fragment.deliveryCode = if (position >= 0 && it.data.size > position) {
                    it.data[position]?.code
                } else null
            }

            // 重新通过presenter请求列表
            val presenter = owner.fragment.presenter as OrderPresenter?
            presenter?.reloadArrayOrders(owner.fragment.buildOrderParam())
        }
        bp.dismiss()
    }
}
