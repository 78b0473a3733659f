/*
 * Bottom-anchored popup that shows a FreightPointAdapter in a four-column grid, with clear and
 * confirm buttons. The constructor inflates the layout, then onViewCreated() sets gravity and the
 * grid layout manager, attaches the stored adapter and wires both buttons to onClick().
 * setAdapter() may be called before or after that step. It always stores the adapter but only
 * pushes it into the recycler once the layout manager exists. Taps are reported through
 * resultCallback, and the popup is left for the callback to handle.
 */
package com.dorratia.senxiang.tools.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.order.adapter.FreightPointAdapter
import app.util.ClickGuard

import com.dorratia.senxiang.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class ArrayPopupWindow(context: Context) : BasePopupWindow(context), View.OnClickListener {
    companion object {
        fun newInstance(context: Context) = ArrayPopupWindow(context)
    }

    /**
     * Written only through setAdapter(); onViewCreated() reads it, so if it is still null there
     * the grid starts with no adapter.
     */
    var listAdapter: FreightPointAdapter? = null
        private set
    /**
     * Receives this popup plus true when clear was tapped and false for confirm; nothing here
     * dismisses the popup.
     */
    var resultCallback: ((BasePopupWindow, Boolean) -> Unit)? = null

    /**
     * The adapter is kept so onViewCreated() can attach it when the content view is built. If the
     * recycler already has the layout manager that onViewCreated() sets, the new adapter is
     * swapped in at once.
     */
    fun setAdapter(adapter: FreightPointAdapter?) {
        this.listAdapter = adapter
        contentView?.findViewById<RecyclerView>(R.id.recycler)?.run {
            if (layoutManager != null) {
                this.adapter = adapter
            }
        }
    }

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_array_popup, null, false))
    }

    /**
     * Slides in from the bottom.
     */
    override fun onCreateShowAnimation(): Animation? {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onClick(v: View?) {
        // Taps that ClickGuard.isFastClick() flags are dropped before the id is checked.
        if (ClickGuard.isFastClick()) return
        when (v?.id) {
            R.id.btn_confirm -> {
                resultCallback?.invoke(this, false)
            }
            R.id.btn_clear -> {
                resultCallback?.invoke(this, true)
            }
        }
    }

    /**
     * Mirror of onCreateShowAnimation(): slides out to the bottom.
     */
    override fun onCreateDismissAnimation(): Animation? {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onViewCreated(view: View) {
        setAlignBackground(true)
        setPopupGravity(Gravity.BOTTOM)
        view.findViewById<RecyclerView>(R.id.recycler).let {
            // Setting the layout manager here is what lets later setAdapter() calls swap the
            // adapter directly.
            it.layoutManager = GridLayoutManager(it.context, 4)
            // Zero change duration removes the change animation, so an updated cell redraws
            // without a cross-fade.
            it.itemAnimator?.changeDuration = 0
            it.setAdapter(listAdapter)
        }
        view.findViewById<View>(R.id.btn_clear)?.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_confirm)?.setOnClickListener(this)
    }
}
