/*
 * A bottom-sheet dialog where the user picks a start date and an end date, each on three wheels
 * for year, month and day, within the last ten years up to today. onCreate builds the year, month
 * and day lists once from the current calendar and loads them into all six wheels. onItemSelected
 * reloads a month or day wheel whenever a year or month wheel changes, so the current year and
 * month never offer dates after today. On confirm, onClick joins each trio of selections into a
 * "yyyy-MM-dd" string, parses both into timestamps and passes them to dateSelectedCallback unless
 * the start falls after the end; the dialog is not dismissed on confirm.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ClickGuard
import app.util.DateUtils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.widget.WheelRecyclerView1
import java.util.ArrayList
import java.util.Calendar

class DateRangeDialog(context: Context) : Dialog(context, R.style.PopDialog), View.OnClickListener , WheelRecyclerView1.OnSelectListener{

    /**
     * Set in onCreate and compared in onItemSelected to decide whether a wheel must be cut off at
     * today; currentMonth is 1-based.
     */
    var currentYear = 0
    var currentMonth = 0
    /**
     * Month list used for every year other than the current one.
     */
    val allMonths = DateUtils.getAllMonths()
    /**
     * These three lists are filled once in onCreate and the same instances are loaded into both
     * the start and the end wheels.
     */
    val years = ArrayList<String>()
    val days = ArrayList<String>()
    val months = ArrayList<String>()
    /**
     * Receives the dialog, the start string and its timestamp, then the end string and its
     * timestamp, in that order.
     */
    var dateSelectedCallback: ((Dialog, String, Long, String, Long) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_select)

        window?.apply {
            setNavigationBarColor(Color.WHITE)
            setWindowAnimations(R.style.dialog_animation_from_bottom)
        }

        // Initialize data
        val calendar = Calendar.getInstance()
        currentYear = calendar.get(Calendar.YEAR)
        // Ten years back plus the current year gives 11 entries, added newest first so index 0 is
        // the current year.
        var minYear = currentYear - 10
        if (currentYear >= minYear) {
            for (i in currentYear downTo minYear) {
                years.add(i.toString())
            }
        }
        // Calendar.MONTH counts from 0, so adding 1 gives 1..12 to match the numbers parsed back
        // from the wheels.
        currentMonth = calendar.get(Calendar.MONTH) + 1
        if (1 <= currentMonth) {
            for (i in 1..currentMonth){
                // Zero-padding to two digits keeps the joined string in the "yyyy-MM-dd" shape
                // parsed on confirm, e.g. 3 becomes "03".
                months.add("%02d".format(i))
            }
        }
        // Only days up to today are listed, e.g. on the 15th the list is "01".."15".
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        if (1 <= currentDay) {
            for (i in 1..currentDay){
                days.add("%02d".format(i))
            }
        }

        // Initialize RecyclerViews with starting positions
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_1)
            ?.setData(years)
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_2)?.apply {
            setData(months)
            // Selecting the last entry starts the wheel on the current month (and on today's day
            // for the day wheels below).
            setSelect(months.size - 1)
        }
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_3)?.apply {
            setData(days)
            setSelect(days.size - 1)
        }
        findViewById<WheelRecyclerView1>(R.id.recycler_end_index_1)
            ?.setData(years)
        findViewById<WheelRecyclerView1>(R.id.recycler_end_index_2)?.apply {
            setData(months)
            setSelect(months.size - 1)
        }
        findViewById<WheelRecyclerView1>(R.id.recycler_end_index_3)?.apply {
            setData(days)
            setSelect(days.size - 1)
        }
        // Only the year and month wheels get listeners, because only they decide the contents of
        // another wheel; the day wheels feed nothing.
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_1)?.apply {
            setOnSelectListener(this@DateRangeDialog)
        }
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_2)?.apply {
            setOnSelectListener(this@DateRangeDialog)
        }
        findViewById<WheelRecyclerView1>(R.id.recycler_end_index_1)?.apply {
            setOnSelectListener(this@DateRangeDialog)
        }
        findViewById<WheelRecyclerView1>(R.id.recycler_end_index_2)?.apply {
            setOnSelectListener(this@DateRangeDialog)
        }
        // Set click listeners
        findViewById<LinearLayout>(R.id.content)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
        findViewById<View>(R.id.view_back)?.setOnClickListener(this)

    }

    /**
     * Reads the chosen value back from the wheel's own data at its selected index rather than from
     * item, then reloads the dependent wheel and moves it to index 0.
     */
    override fun onItemSelected(view: WheelRecyclerView1?, position: Int, item: String?) {
        try {
            when (view?.id) {
                R.id.recycler_start_index_1 -> {
                    val currentSelectYear =
                        (view.getmDatas()[view.getSelected()] as String).toInt()
                    findViewById<WheelRecyclerView1>(R.id.recycler_start_index_2)?.apply {
                        // For the current year only months up to now are offered; for any earlier
                        // year the full list from allMonths is used.
                        if (currentSelectYear == currentYear) {
                            setData(months)
                        } else {
                            setData(allMonths)
                        }
                        setSelect(0)
                    }
                }
                R.id.recycler_start_index_2 -> {
                    // Needs the year already chosen on the start year wheel; if that wheel cannot
                    // be found, nothing is reloaded.
                    val currentSelectYear = findViewById<WheelRecyclerView1>(R.id.recycler_start_index_1)?.run {
                        (getmDatas()[this.getSelected()] as String).toInt()
                    } ?: return
                    val currentSelectMonth =
                        (view.getmDatas()[view.getSelected()] as String).toInt()
                    findViewById<WheelRecyclerView1>(R.id.recycler_start_index_3)?.apply {
                        // Days are cut off at today only when both the year and the month are
                        // current; otherwise DateUtils.getDaysOfMonth supplies the list for that
                        // year and month.
                        if (currentSelectYear == currentYear && currentSelectMonth == currentMonth) {
                            setData(days)
                        } else {
                            setData(DateUtils.getDaysOfMonth(currentSelectYear, currentSelectMonth))
                        }
                        setSelect(0)
                    }
                }
                R.id.recycler_end_index_1 -> {
                    val currentSelectYear =
                        (view.getmDatas()[view.getSelected()] as String).toInt()
                    findViewById<WheelRecyclerView1>(R.id.recycler_end_index_2)?.apply {
                        if (currentSelectYear == currentYear) {
                            setData(months)
                        } else {
                            setData(allMonths)
                        }
                        setSelect(0)
                    }
                }
                R.id.recycler_end_index_2 -> {
                    // Same as the start month branch, but reads the end year wheel and reloads the
                    // end day wheel.
                    val currentSelectYear = findViewById<WheelRecyclerView1>(R.id.recycler_end_index_1)?.run {
                        (getmDatas()[this.getSelected()] as String).toInt()
                    } ?: return
                    val currentSelectMonth =
                        (view.getmDatas()[view.getSelected()] as String).toInt()
                    findViewById<WheelRecyclerView1>(R.id.recycler_end_index_3)?.apply {
                        if (currentSelectYear == currentYear && currentSelectMonth == currentMonth) {
                            setData(days)
                        } else {
                            setData(DateUtils.getDaysOfMonth(currentSelectYear, currentSelectMonth))
                        }
                        setSelect(0)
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
        // ClickGuard.isFastClick drops repeated clicks that come too quickly, so confirm cannot
        // fire the callback twice in a row.
        if (ClickGuard.isFastClick()) return

        // The content layout is also registered but matches no branch, so clicks on it are taken
        // and do nothing.
        when (v?.id) {
            R.id.view_back, R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                // Joins the start year, month and day with dashes; a wheel whose selected index is
                // outside its data adds nothing to the string.
                val sb1 = StringBuilder()
                findViewById<WheelRecyclerView1>(R.id.recycler_start_index_1)?.apply {
                    if (getmDatas().size > selected && selected >= 0) {
                        sb1.append(getmDatas()[selected]).append('-')
                    }
                }
                findViewById<WheelRecyclerView1>(R.id.recycler_start_index_2)?.apply {
                    if (getmDatas().size > selected && selected >= 0) {
                        sb1.append(getmDatas()[selected]).append('-')
                    }
                }
                findViewById<WheelRecyclerView1>(R.id.recycler_start_index_3)?.apply {
                    if (getmDatas().size > selected && selected >= 0) {
                        // No dash after the day, so three selections such as a year, "03" and "07"
                        // become "year-03-07".
                        sb1.append(getmDatas()[selected])
                    }
                }

                val sb2 = StringBuilder()
                findViewById<WheelRecyclerView1>(R.id.recycler_end_index_1)?.apply {
                    if (getmDatas().size > selected && selected >= 0) {
                        sb2.append(getmDatas()[selected]).append('-')
                    }
                }
                findViewById<WheelRecyclerView1>(R.id.recycler_end_index_2)?.apply {
                    if (getmDatas().size > selected && selected >= 0) {
                        sb2.append(getmDatas()[selected]).append('-')
                    }
                }
                findViewById<WheelRecyclerView1>(R.id.recycler_end_index_3)?.apply {
                    if (getmDatas().size > selected && selected >= 0) {
                        sb2.append(getmDatas()[selected])
                    }
                }

                val startDate = sb1.toString()
                val startDateLong = DateUtils.toTimeStampByFormat(startDate, "yyyy-MM-dd")
                val endDate = sb2.toString()
                val endDateLong = DateUtils.toTimeStampByFormat(endDate, "yyyy-MM-dd")

                // A start after the end gives no callback and leaves the dialog open; equal dates
                // are accepted.
                if(startDateLong > endDateLong)return

                // The timestamps passed here are parsed again from the same strings with the same
                // pattern as startDateLong and endDateLong.
                dateSelectedCallback?.invoke(
                    this,
                    sb1.toString(),
                    DateUtils.toTimeStampByFormat(sb1.toString(), "yyyy-MM-dd"),
                    sb2.toString(),
                    DateUtils.toTimeStampByFormat(sb2.toString(), "yyyy-MM-dd")
                )
            }
        }
    }
}
