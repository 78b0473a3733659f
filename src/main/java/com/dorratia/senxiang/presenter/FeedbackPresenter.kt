package com.dorratia.senxiang.presenter

import androidx.lifecycle.Lifecycle
import app.view.contract.FeedbackView
import com.dorratia.senxiang.base.BaseLifecyclePresenter

/**
 * Adds nothing; request tracking and cleanup come from BaseLifecyclePresenter.
 */
class FeedbackPresenter(view: FeedbackView?, lifecycle: Lifecycle?) :
    BaseLifecyclePresenter<FeedbackView>(view, lifecycle)
