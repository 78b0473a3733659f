/*
 * Shows a date picker with year, month and day wheels that only offer dates up to today, and hands
 * the confirmed date to dateListener. onCreate fills the wheels for the current year and month.
 * onItemSelected then swaps the month and day lists as the year or month wheel moves. onClick
 * joins the selection into a year-month-day string. currentYear and currentMonth, set once in
 * onCreate, are the cutoff onItemSelected compares against.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds
import app.util.ClickGuard
import app.util.DateUtils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.widget.WheelRecyclerView1
import java.util.Calendar

class DateSelectDialog(
    context: Context
) : Dialog(context, R.style.PopDialog), View.OnClickListener,
    WheelRecyclerView1.OnSelectListener {
    /**
     * Receives this dialog, the text built from the three wheels, and that text parsed with the
     * yyyy-MM-dd pattern into milliseconds; confirming does not dismiss, so the dialog stays open
     * unless the listener closes it.
     */
    var dateListener: ((Dialog, String, Long) -> Unit)? = null
    /**
     * Month list used for any year before the current one, where every month is allowed.
     */
    private val allMonths = DateUtils.getAllMonths()
    private val years = ArrayList<String>()
    private val days = ArrayList<String>()
    private val months = ArrayList<String>()
    /**
     * currentMonth is 1-based, matching the two-digit month labels.
     */
    private var currentYear = 0
    private var currentMonth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_select_simple)
        window?.apply {
            setWindowAnimations(R.style.dialog_animation_from_bottom)
        }
        Calendar.getInstance().apply {
            currentYear = get(Calendar.YEAR)
            // Years run newest first from the current year down to ten years earlier, 11 entries:
            // for current year Y the list is Y, Y-1, ..., Y-10.
            val minYear = get(Calendar.YEAR) - 10
            for ((i, j) in (currentYear downTo minYear).withIndex()) {
                years.add(j.toString())
            }
            // Calendar.MONTH is zero-based, so 1 is added: if it returns 4, currentMonth is 5 and
            // months holds 01 to 05.
            currentMonth = get(Calendar.MONTH) + 1
            for (i in 1..currentMonth) {
                months.add(String.format("%02d", i))
            }
            // Days stop at today's day of the month, matching the month list stopping at the
            // current month.
            for (i in 1..get(Calendar.DATE)) {
                days.add(String.format("%02d", i))
            }
        }

        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_1)?.setData(years)
        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setData(months)
        // Selecting the last entries starts the month and day wheels on the current month and
        // today.
        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setSelect(months.size - 1)
        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.setData(days)
        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.setSelect(days.size - 1)
        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_1)?.setOnSelectListener(this)
        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setOnSelectListener(this)

        // Clicks on the content panel reach onClick but match no branch, so they do nothing, while
        // view_back and tv_cancel dismiss.
        findViewById<LinearLayout>(ResourceIds.content)?.setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_cancel)?.setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_confirm)?.setOnClickListener(this)
        findViewById<View>(ResourceIds.view_back)?.setOnClickListener(this)
    }

    // Limits the month and day wheels so that no date after today can be picked.
    override fun onItemSelected(selector: WheelRecyclerView1?, position: Int, item: String?) {
        // An out-of-range selected index or a label that is not a number is printed and ignored;
        // both are read before any setData call, so the wheels are left unchanged.
        try {
            when (selector?.id) {
                R.id.recycler_start_index_1 -> {
                    val year = selector!!.getmDatas()[selector.selected].toInt()
                    // Either branch resets the month wheel to its first entry.
                    if (year == currentYear) {
                        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setData(months)
                        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setSelect(0)
                    } else {
                        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setData(allMonths)
                        findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setSelect(0)
                    }
                }
                R.id.recycler_start_index_2 -> {
                    findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_1)?.let {
                        val year = it.getmDatas()[it.selected].toInt()
                        val month = selector!!.getmDatas()[selector.selected].toInt()
                        // Only the current month of the current year limits days to today; any
                        // other month gets its full length from DateUtils.getDaysInMonth, and the
                        // day wheel resets to its first day.
                        if (year == currentYear && month == currentMonth) {
                            findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.setData(days)
                            findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.setSelect(0)
                        } else {
                            findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.setData(
                                DateUtils.getDaysInMonth(
                                    year, month
                                )
                            )
                            findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.setSelect(0)
                        }
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.view_back, R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_confirm -> {
                // Joins year, month and day with dashes in wheel order; a wheel whose selected
                // index is outside its data adds neither its label nor its dash.
                val builder = StringBuilder()
                findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_1)?.let {
                    if (it.getmDatas().size > it.selected && it.selected >= 0) {
                        builder.append(it.getmDatas()[it.selected])
                        builder.append('-')
                    }
                }
                findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.let {
                    if (it.getmDatas().size > it.selected && it.selected >= 0) {
                        builder.append(it.getmDatas()[it.selected])
                        builder.append('-')
                    }
                }
                findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.let {
                    if (it.getmDatas().size > it.selected && it.selected >= 0) {
                        builder.append(it.getmDatas()[it.selected])
                    }
                }
                dateListener?.invoke(this@DateSelectDialog,
                    builder.toString(), DateUtils.parseToMillis(builder.toString(), "yyyy-MM-dd"))
            }
            else -> {}
        }
    }
}
