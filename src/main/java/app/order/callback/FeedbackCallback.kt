/*
 * Turns the outcome of a feedback submission into one boolean for the presenter's view. It passes
 * true on success, and false on error once the base observer's own error handling has run.
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.presenter.FeedbackPresenter

/**
 * 自定义Subscriber用于意见反馈
 */
class FeedbackCallback(private val feedbackPresenter: FeedbackPresenter, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        // 通过接口回调结果
        feedbackPresenter.view?.onSubmitResult(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // 通过接口回调结果
        feedbackPresenter.view?.onSubmitResult(false)
    }
}
