package com.dorratia.senxiang.tools.popup

import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.order.adapter.FreightPointAdapter
import app.util.ClickGuard

import com.dorratia.senxiang.R

import lib.popup.animation.AnimationConfig
import lib.popup.animation.TranslationConfig

import razerdp.basepopup.BasePopupWindow

class ArrayPopupWindow(context: Context) : BasePopupWindow(context), View.OnClickListener {
    companion object {
        fun newInstance(context: Context) = ArrayPopupWindow(context)
    }

    private var adapter: FreightPointAdapter? = null
    var resultCallback: ((BasePopupWindow, Boolean) -> Unit)? = null

    /**
     * The adapter is kept so z() can attach it when the content view is built. If the recycler
     * already has the layout manager that z() sets, the new adapter is swapped in at once.
     */
    fun setAdapter(adapter: FreightPointAdapter?) {
        this.adapter = adapter
        l?.findViewById<RecyclerView>(R.id.recycler)?.run {
            if (layoutManager != null) {
                this.adapter = adapter
            }
        }
    }

    override fun k(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_array_popup, null, false)
    }

    /**
     * Builds the slide-in from the bottom with buildAnimation(true). Delete then append keys the
     * map by config class, so each class appears once. With one config, the loop runs once.
     */
    override fun l(): Animation? {
        val config = TranslationConfig.FROM_BOTTOM
        // One entry per config class, merged into a single set
        val configs = SparseArray<Any>()
        configs.delete(config.javaClass.toString().hashCode())
        configs.append(config.javaClass.toString().hashCode(), config)
        val set = AnimationSet(false)
        for (i in 0 until configs.size()) {
            val animation = (configs.valueAt(i) as AnimationConfig).buildAnimation(true)
            // A fill flag on any child animation is copied up to the set, so the set holds its
            // first or last frame as the child asks.
            if (animation.isFillEnabled) {
                set.isFillEnabled = true
            }
            if (animation.fillBefore) {
                set.fillBefore = true
            }
            if (animation.fillAfter) {
                set.fillAfter = true
            }
            set.addAnimation(animation)
        }
        return set
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped so the callback fires only once.
        if (ClickGuard.isFastClick()) return
        when (v?.id) {
            R.id.btn_confirm -> {
                // The Boolean reports the button: false for confirm, true for clear.
                resultCallback?.invoke(this, false)
            }
            R.id.btn_clear -> {
                resultCallback?.invoke(this, true)
            }
        }
    }

    /**
     * Mirror of l(): slides out to the bottom using buildAnimation(false).
     */
    override fun p(): Animation? {
        val config = TranslationConfig.TO_BOTTOM
        // One entry per config class, merged into a single set
        val configs = SparseArray<Any>()
        configs.delete(config.javaClass.toString().hashCode())
        configs.append(config.javaClass.toString().hashCode(), config)
        val set = AnimationSet(false)
        for (i in 0 until configs.size()) {
            val animation = (configs.valueAt(i) as AnimationConfig).buildAnimation(false)
            if (animation.isFillEnabled) {
                set.isFillEnabled = true
            }
            if (animation.fillBefore) {
                set.fillBefore = true
            }
            if (animation.fillAfter) {
                set.fillAfter = true
            }
            set.addAnimation(animation)
        }
        return set
    }

    override fun z(view: View) {
        C(true)
        g.v = Gravity.BOTTOM
        view.findViewById<RecyclerView>(R.id.recycler).let {
            // Items are laid out four per row.
            it.layoutManager = GridLayoutManager(it.context, 4)
            it.itemAnimator?.f = 0
            // The adapter may still be null here; setAdapter() attaches it later.
            it.setAdapter(adapter)
        }
        view.findViewById<View>(R.id.btn_clear)?.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_confirm)?.setOnClickListener(this)
    }
}
