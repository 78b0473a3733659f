/*
 * Builds one page's delivery-order request from the activity's current page, keyword and dates,
 * with a fixed size of 10.
 */
package com.dorratia.senxiang.activity

import app.util.DateUtils
import com.dorratia.senxiang.request.BaseParam
import kotlinx.android.synthetic.main.activity_order_array_rf.*

class OrderArrayParam(activity:OrderArrayActivity) : BaseParam() {

    val  page=activity.page
    val  size=10
    val  no:String? = activity.edt_keyword?.text?.toString()
    // A missing end date means the end of today, and a missing start date falls back to the epoch
    // start; whole-day times keep both bounds inclusive.
    val  endTime:String  = if(activity.endDate.isNullOrEmpty()) DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd") + " 23:59:59" else activity.endDate + " 23:59:59"
    val  startTime:String = if(activity.startDate.isNullOrEmpty()) "1970-01-01 00:00:00" else activity.startDate + " 00:00:00"


}
