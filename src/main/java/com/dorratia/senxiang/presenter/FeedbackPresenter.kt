package com.dorratia.senxiang.presenter

import androidx.lifecycle.Lifecycle
import app.order.callback.FeedbackCallback
import app.view.contract.FeedbackView
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Request tracking and cleanup come from BaseLifecyclePresenter.
 */
class FeedbackPresenter(view: FeedbackView?, lifecycle: Lifecycle?) :
    BaseLifecyclePresenter<FeedbackView>(view, lifecycle) {

    /**
     * Uploads the pictures one by one off the main thread; the callback gets their URLs on the main thread.
     */
    fun uploadImages(paths: List<String>, callback: (Boolean, ArrayList<String>?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            app.order.callback.uploadImages(this@FeedbackPresenter, paths, callback)
        }
    }

    /**
     * 意见反馈 with the signed param; the view hears the outcome through onSubmitResult
     */
    fun addAbnormalFeedback(param: BaseParam) {
        subscribe(apiHelper.addAbnormalFeedback(CommonUtils.sign(param) as Map<String, Any?>), FeedbackCallback(this, view?.viewContext))
    }
}
