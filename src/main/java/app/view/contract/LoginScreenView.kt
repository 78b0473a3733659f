package app.view.contract

import app.base.BaseView

interface LoginScreenView : BaseView {

    /**
     * unionId is nullable, so implementations must cope with no id.
     */
    fun showResult(success: Boolean, needBindPhone: Boolean, unionId: String?)

    fun setConfirmEnabled(enabled: Boolean)

}
