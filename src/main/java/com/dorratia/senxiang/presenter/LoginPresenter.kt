package com.dorratia.senxiang.presenter

import androidx.lifecycle.Lifecycle
import app.view.contract.WeightCallback
import com.dorratia.senxiang.base.BaseLifecyclePresenter

/**
 * Unlike the base class, the view here must be non-null.
 */
class LoginPresenter(view: WeightCallback, lifecycle: Lifecycle?) :
    BaseLifecyclePresenter<WeightCallback>(view, lifecycle)
