package app.view.contract

import app.base.BaseView

interface WeightCallback : BaseView {

    /**
     * message is nullable, so implementations must cope with no text.
     */
    fun showResult(success: Boolean, done: Boolean, message: String?)

    fun setConfirmEnabled(enabled: Boolean)

}
