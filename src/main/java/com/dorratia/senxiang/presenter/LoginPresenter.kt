/*
 * Login screen presenter that adds nothing to the base request tracking and cleanup.
 */
package com.dorratia.senxiang.presenter

import androidx.lifecycle.Lifecycle
import app.view.contract.LoginScreenView
import com.dorratia.senxiang.base.BaseLifecyclePresenter

class LoginPresenter(view: LoginScreenView, lifecycle: Lifecycle?) :
    BaseLifecyclePresenter<LoginScreenView>(view, lifecycle)
