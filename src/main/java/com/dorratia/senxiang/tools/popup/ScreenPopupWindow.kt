/*
 * Bottom popup for choosing filter criteria: a start/end date range and a weight picked on a
 * SeekBar, with clear and confirm reported through resultCallback. Views are found through
 * findCachedView(), which remembers each lookup by id in viewCache. onViewCreated() defers its
 * setup with post. That setup fills seven labels from the screen_order_weight_array resource, sets
 * the SeekBar range and the two weighted spacer views, and attaches the listeners. Each date
 * picker is built on its first tap and then reused, and its listener rejects a start later than
 * the end.
 */
package com.dorratia.senxiang.tools.popup

import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.dialog.DateSelectDialog
import app.util.ClickGuard
import app.util.DateUtils
import app.view.weight.WeightSeekBarListener

import com.dorratia.senxiang.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

import kotlin.math.abs

class ScreenPopupWindow(context: Context) : BasePopupWindow(context),
    View.OnClickListener {
    companion object {
        /**
         * Index into the weight array whose value becomes the initial SeekBar progress.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Filled by findCachedView(); only non-null results are stored, so an id that is not in the
     * layout is searched again on every call.
     */
    val viewCache = SparseArray<View>()
    /**
     * One label per entry of the weight array, assigned and filled in onViewCreated().
     */
    var weightTextViews: Array<TextView?> = Array(7) { null }
    var startDatePicker: DateSelectDialog? = null

    /**
     * An empty string means no date has been chosen; the picker listeners compare against these
     * values.
     */
    var startDate: String = ""
    var endDate: String = ""
    var endDatePicker: DateSelectDialog? = null

    var resultCallback: ((ScreenPopupWindow, Boolean) -> Unit)? = null

    /**
     * Returns the cached view or searches the content view; the cast to T is unchecked, so a wrong
     * type fails where the result is used.
     */
    fun <T : View> findCachedView(@IdRes viewId: Int): T? {
        var cacheView: View? = viewCache[viewId]

        return if (cacheView == null) {
            cacheView = contentView?.findViewById(viewId)
            if (null != cacheView) {
                viewCache.put(viewId, cacheView)
            }
            cacheView as T?
        } else {
            cacheView as T
        }
    }

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_progress_popup, null, false))
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return

        when (v?.id) {
            R.id.btn_clear -> {
                //清空所有搜索条件
                endDate = ""
                findCachedView<TextView>(R.id.tv_end)?.text = ""
                startDate = ""
                findCachedView<TextView>(R.id.tv_start)?.text = ""
                findCachedView<SeekBar>(R.id.progress)?.progress = 0
                resultCallback?.invoke(this, true)
            }
            R.id.btn_confirm -> {
                resultCallback?.invoke(this, false)
            }
            R.id.tv_start -> {
                // The listener reads endDate when a date is picked, not when the picker is built,
                // so a later end change still applies.
                if (null == startDatePicker) {
                    val datePicker = DateSelectDialog(context)
                    datePicker.dateListener = { dialogFragment, date, millis ->
                        when {
                            // A start after a chosen end shows a toast and keeps the picker open;
                            // an equal time is accepted, and with no end date any start passes.
                            endDate.isNotEmpty() && (millis > DateUtils.toMillis(endDate)) -> {
                                DateUtils.showToast(datePicker.context, "开始时间要小于等于结束时间")
                            }
                            else -> {
                                startDate = date
                                findCachedView<TextView>(R.id.tv_start)?.text = date
                                // The dialog is dismissed only after a valid pick.
                                dialogFragment?.dismiss()
                            }
                        }
                    }
                    startDatePicker = datePicker
                }
                startDatePicker?.show()
            }
            R.id.tv_end -> {
                if (null == endDatePicker) {
                    val datePicker = DateSelectDialog(context)
                    datePicker.dateListener = { dialogFragment, date, millis ->
                        when {
                            // The end must be at or after the start's millis; otherwise the toast
                            // shows and the picker stays open.
                            millis >= DateUtils.toMillis(startDate) -> {
                                endDate = date
                                findCachedView<TextView>(R.id.tv_end)?.text = date
                                dialogFragment?.dismiss()
                            }
                            else -> {
                                DateUtils.showToast(datePicker.context, "结束时间要大于等于开始时间")
                            }
                        }
                    }
                    endDatePicker = datePicker
                }
                endDatePicker?.show()
            }
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onViewCreated(view: View) {
        setAlignBackground(true)
        setPopupGravity(Gravity.BOTTOM)

        // Deferred with post, so the lookups and listeners below run after onViewCreated() has
        // returned.
        view.post {
            // At least seven entries are needed, because indices 0 through 6 are read below.
            val config = context.resources.getIntArray(R.array.screen_order_weight_array)

            weightTextViews[0] = findCachedView(R.id.tv_value_index_1)
            weightTextViews[1] = findCachedView(R.id.tv_value_index_2)
            weightTextViews[2] = findCachedView(R.id.tv_value_index_3)
            weightTextViews[3] = findCachedView(R.id.tv_value_index_4)
            weightTextViews[4] = findCachedView(R.id.tv_value_index_5)
            weightTextViews[5] = findCachedView(R.id.tv_value_index_6)
            weightTextViews[6] = findCachedView(R.id.tv_value_index_7)

            for (i in 0 until 7) {
                weightTextViews[i]?.text = "${config[i]}"
            }

            findCachedView<SeekBar>(R.id.progress)?.let { seekBar ->
                val current = config[DEFAULT_INDEX]
                // The last entry is the maximum and the DEFAULT_INDEX entry the start; if they
                // were 60 and 10, the left spacer gets weight 10 and the right 50.
                seekBar.max = config[6]
                seekBar.progress = current

                (seekBar.max - seekBar.progress).let { rightWeight ->
                    findCachedView<View>(R.id.view_weight_left)?.run {
                        (layoutParams as? ConstraintLayout.LayoutParams)?.run {
                            horizontalWeight = current.toFloat()
                        }
                    }
                    findCachedView<View>(R.id.view_weight_right)?.run {
                        (layoutParams as? ConstraintLayout.LayoutParams)?.run {
                            // abs keeps the right-hand weight non-negative.
                            horizontalWeight = abs(rightWeight.toFloat())
                        }
                    }

                    findCachedView<TextView>(R.id.tv_value)?.text = "$current"
                }
            }
            // Later progress changes go to WeightSeekBarListener, which is given this popup.
            findCachedView<SeekBar>(R.id.progress)?.setOnSeekBarChangeListener(WeightSeekBarListener(this))

            // Because these listeners are attached inside the post, taps before it runs do
            // nothing.
            findCachedView<View>(R.id.btn_clear)?.setOnClickListener(this)
            findCachedView<View>(R.id.btn_confirm)?.setOnClickListener(this)

            findCachedView<View>(R.id.tv_start)?.setOnClickListener(this)
            findCachedView<View>(R.id.tv_end)?.setOnClickListener(this)
        }
    }
}
