/*
 * Formats x-axis labels for the delivery line chart by finding the first entry at each x value in
 * the chart's first data set. If that entry is a DeliveryFragment.EntryDay holding a
 * TransportBean.EveryDayDateDTO with a date, the label becomes a month-day text; otherwise the
 * library's default number text is used.
 */
package app.address.ui

import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.TransportBean
import com.dorratia.senxiang.fragment.DeliveryFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * @ClassName DeliveryDateAxisFormatter
 * @Description 配送统计折线图 日期标签
 */
class DeliveryDateAxisFormatter(private val fragment: DeliveryFragment) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The chart is looked up through the fragment's view on every call, so a fragment without
        // a view falls through to the default label.
        val lineChart = fragment.view?.findViewById<LineChart>(R.id.chart)
        val dataSets = lineChart?.data?.dataSets
        if (dataSets != null && dataSets.isNotEmpty()) {
            val entry = dataSets[0].getEntriesForXValue(value)
            if (entry != null && entry.isNotEmpty()) {
                val entryDay = entry[0]
                if (entryDay is DeliveryFragment.EntryDay) {
                    val data = entryDay.data as? TransportBean.EveryDayDateDTO
                    if (data?.date != null) {
                        val list = data.date.split("-")
                        if (list.isNotEmpty()) {
                            // The month comes from the fragment and the day from the date's last
                            // dash-separated piece: a date ending in "-09" with month 3 gives
                            // "03-09".
                            return "%02d".format(fragment.month) + "-" + list[list.size - 1]
                        }
                    }
                    return if ((entryDay.data as? TransportBean.EveryDayDateDTO)?.date != null) {
                        (entryDay.data as TransportBean.EveryDayDateDTO).date
                    } else {
                        super.getFormattedValue(value)
                    }
                }
            }
        }
        return super.getFormattedValue(value)
    }

}
