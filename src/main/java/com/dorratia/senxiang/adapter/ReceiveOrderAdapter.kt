package com.dorratia.senxiang.adapter

import app.order.adapter.OrderCreateAdapter

/** The scan-to-edit/collect list of ExpressArrayActivity is OrderCreateAdapter. */
typealias ReceiveOrderAdapter = OrderCreateAdapter
