/*
 * Binds a presenter to an activity. onCreate builds the presenter through createPresenter before
 * the base class runs its setup. Messages are shown as short toasts, and the status bar is always
 * styled, with the flag for a light status bar with dark text.
 */
package com.dorratia.senxiang.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.base.BaseView;

// P 继承自 BaseLifecyclePresenter
public abstract class BaseActivity<P extends BaseLifecyclePresenter<? extends BaseView>> extends BaseSimpleActivity implements BaseView {
    public P presenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because the base onCreate calls initViews and
        // initListener, and those may already use presenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showMessage(Object message) {
        // An Integer is treated as a string resource id. Any other non-null object uses its
        // toString. A null message keeps this fallback text.
        String msg = "unknown error";
        if (message instanceof Integer) {
            msg = getString((Integer) message);
        }
        else if (null != message) {
            msg = message.toString();
        }

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onStatusBarLoad() {
        return true;
    }

    @Override
    public boolean onStatusBarDark() {
        return true;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
