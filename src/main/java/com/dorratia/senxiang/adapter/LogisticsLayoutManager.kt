package com.dorratia.senxiang.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.order.adapter.LogisticsAdapter
import com.dorratia.senxiang.bean.model.LogisticsModel

/**
 * Vertical layout of one tracking number's timeline inside a LogisticsAdapter row.
 */
class LogisticsLayoutManager(context: Context, val adapter: LogisticsAdapter, val model: LogisticsModel) :
    LinearLayoutManager(context)
