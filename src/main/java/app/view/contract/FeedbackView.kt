package app.view.contract

import app.base.BaseView

interface FeedbackView : BaseView {
    /** 意见反馈 sent or not. */
    fun onSubmitResult(success: Boolean)
}
